/*
 * Bridges loopj JSON responses to a converter and a callback. On success the body, whether a JSON
 * object or an array, is logged, converted by the Handler, handed to onSuccess and then onFinish.
 * On failure a long toast is shown and only onFinish runs, so callers get onFinish after either
 * outcome. The context is used only for that toast.
 */
package com.mimedor.sdr.ui.base.handler;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <strong>Client端数据处理回调操作</strong>
 * @param <T>
 */
public class HttpJsonHandler<T> extends JsonHttpResponseHandler {
	
	private final static String TAG = "http";
	private Context mContext;
	private HttpCallback<T> mCallback;
	private Handler<T> mHandler;
	
	public HttpJsonHandler(Context context, HttpCallback<T> callback, Handler<T> handler){
		this.mContext = context;
		this.mCallback = callback;
		this.mHandler = handler;
	}
	
	@Override
	public void onSuccess(JSONObject response) {
		Log.i("HttpResult", response.toString());
		T result = mHandler.handle(response);
		mCallback.onSuccess(result);
		mCallback.onFinish();
	}
	
	@Override
	public void onSuccess(JSONArray response) {
		Log.i("HttpResult", response.toString());
		T result = mHandler.handle(response);
		mCallback.onSuccess(result);
		mCallback.onFinish();
	}
	
	@Override
	public void onFailure(Throwable error, JSONObject errorResponse) {
		// String.valueOf turns a null error body into the text "null" rather than throwing.
		onFailure(error, String.valueOf(errorResponse));
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		// Tells the user and calls onFinish, also for a failure with a JSON body.
		super.onFailure(error, content);
		Log.d(TAG, "网络链接失败"+error.toString());
		Toast.makeText(mContext, "网络链接失败，请检查网络连接:", Toast.LENGTH_LONG).show();
		mCallback.onFinish();
	}

}
