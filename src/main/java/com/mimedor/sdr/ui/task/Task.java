/*
 * Runs one method of a given object on a background thread and a second one on the UI thread, both
 * found by reflection. The constructor sorts the object's declared methods by name. The first is
 * invoked in doInBackground; the second runs in onPostExecute after the result is stored in
 * p_result, so that method reads it through getP_result. A ProgressDialog, if set, is dismissed on
 * completion or cancellation.
 */
package com.mimedor.sdr.ui.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.mimedor.sdr.ui.util.MethodUtil;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;

public class Task extends AsyncTask<String, Object, Object> {

	private MethodUtil _callMe;// 异步方法
	protected Object p_result = null; // 异步返回结果
	protected Object p_values = null;

	/**
	 * Each string is passed as the single argument to its invoke; nothing here changes them from
	 * empty.
	 */
	private String _callParam = "";
	private String _callbackParam = "";
	private MethodUtil _callbackMe; // 回调方法

	protected ProgressDialog mDialog;

	/**
	 * The object must declare at least two methods. With fewer, getMethodName hits an array index
	 * error that it only prints, and one or both MethodUtil fields stay null.
	 */
	public Task(Object _methodObject) {
		getMethodName(_methodObject);
	}

	public void cancalTask() {// 推荐子类覆盖掉
	}

	public void setDialog(ProgressDialog dialog) {
		mDialog = dialog;
	}

	public Object getP_result() {
		return p_result;
	}

	public Object getP_values() {
		return p_values;
	}

	@Override
	protected Object doInBackground(String... params) {
		Object ret = null;
		// If the task is already cancelled when the background work starts, the method is skipped
		// and null is returned.
		if (isCancelled()) {
			ret = null;
		} else {
			try {
				// An exception is printed and cancels the task, so onCancelled runs instead of the
				// callback.
				ret = _callMe.invoke(_callParam);
			} catch (Exception e) {
				e.printStackTrace();
				cancel(false);
			}
		}
		return ret;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (mDialog != null)
			mDialog.dismiss();
	}

	@Override
	protected void onPostExecute(Object result) {
		// Exceptions from the callback are printed and swallowed here rather than thrown on the UI
		// thread.
		try {
			if (mDialog != null)
				mDialog.dismiss();

			p_result = result;
			_callbackMe.invoke(_callbackParam);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// Progress updates that arrive after cancellation are dropped.
		if (isCancelled())
			return;

		// Keeps the whole varargs array; read it back through getP_values and cast it to Object[].
		p_values = values;
		System.out.println("更新进度条   : " + p_values);
		super.onProgressUpdate(p_values);
	}

	// 方法按名称排序（反射不保证声明顺序）：第一个作为异步方法，第二个作为回调方法
	public void getMethodName(Object obj) {
		try {
			Class c = obj.getClass();
			Method mymethod[] = c.getDeclaredMethods();
			// For example, methods "load" and "show" make load the background call and show the
			// callback, since compareTo orders names by character code.
			Arrays.sort(mymethod, new Comparator<Method>() {
				public int compare(Method a, Method b) {
					return a.getName().compareTo(b.getName());
				}
			});
			_callMe = MethodUtil.function(obj, mymethod[0].getName(), new Object[]{});
			_callbackMe = MethodUtil.function(obj, mymethod[1].getName(),new Object[]{});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 关闭窗口
	protected void dismiss() {
		if (mDialog != null)
			mDialog.dismiss();
	}

	// 显示窗口
	protected void showDialog() {
		// The isShowing check keeps repeated calls from showing the dialog twice.
		if (mDialog != null && !mDialog.isShowing())
			mDialog.show();
		
	}
}
