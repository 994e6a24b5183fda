/*
 * Shows a bottom pop-up for creating a new class, where the user types a class name and password
 * over a seat grid built from the stored seat count. The constructor reads seatNum, categoryType
 * and price from the userInfo preferences, fills the shared static seat list and wires both
 * buttons to onClick. Tapping OK calls the caller's listener. If a name was entered,
 * newclassjoinin then posts the request, and on a success reply it rewrites the class fields in
 * userInfo and opens PayActivity. Callers must set the listener and call showAsDropDown, and
 * either button dismisses the window.
 */
package com.mimedor.sdr.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.mimedor.sdr.R;
import com.mimedor.sdr.adapter.PopGridAdapter;
import com.mimedor.sdr.ui.PayActivity;
import com.mimedor.sdr.ui.base.handler.HttpCallback;
import com.mimedor.sdr.ui.base.handler.HttpJsonHandler;
import com.mimedor.sdr.ui.base.handler.MultiHandler;
import com.mimedor.sdr.ui.base.model.MultiResult;
import com.mimedor.sdr.ui.http.RestClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("CommitPrefEdits")
public class NewPopWindow implements OnDismissListener ,OnClickListener{
	private Context context;
	private PopupWindow popupWindow;
	private OnItemClickListener listener;	
	/**
	 * Class name and class password fields, whose text is sent as className and classpwd.
	 */
	private EditText newclass_name,txt_classpwd;
	private TextView pop_ok;
	private ImageView pop_del;
	
	private PopGridAdapter gridAdapter; 
	/**
	 * Static, so every NewPopWindow shares one seat list. Each constructor clears it and refills
	 * it for its own seat count, replacing whatever an earlier instance added.
	 */
	private static List<PopGridAdapter.SeatItem> mItems = new ArrayList<PopGridAdapter.SeatItem>();
	private static List<View> imageViews=new ArrayList<View>();
	
	/**
	 * Copied from userInfo when the window is built. seatNum picks the seat layout, and cateType
	 * is written back to userInfo after a successful request.
	 */
	private String seatNum="";
	private String cateType="";
	private String price="";
	/**
	 * Filled by newclassjoinin from userInfo and passed on to PayActivity. It stays empty if the
	 * preferences hold nothing.
	 */
	private String uId="";
	@SuppressLint("ResourceAsColor")
	public NewPopWindow(Context context){
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_newpopwindow, null);
		
		newclass_name=(EditText)view.findViewById(R.id.newclass_name);
		txt_classpwd=(EditText)view.findViewById(R.id.txt_classpwd);
		pop_ok=(TextView)view.findViewById(R.id.pop_ok);
		pop_del=(ImageView)view.findViewById(R.id.pop_del);
		pop_ok.setOnClickListener(this);
		pop_del.setOnClickListener(this);
		
		// Each getAll().get(...).toString() needs its key present in userInfo, because a missing
		// key gives null and toString throws a NullPointerException. These values must therefore
		// be stored before the window is built.
		SharedPreferences settings=context.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		seatNum=settings.getAll().get("seatNum").toString();
		cateType=settings.getAll().get("categoryType").toString();
		price=settings.getAll().get("price").toString();//价格
		
		// Full screen width and the height of its content, with a transparent background drawable
		// so only the inflated layout is visible.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOnDismissListener(this);
		
		GridView  gridView=(GridView)view.findViewById(R.id.popnew_gridview);
		// The adapter is given the same list object that is cleared and filled just below.
		gridAdapter = new PopGridAdapter(context, mItems);
        gridView.setAdapter(gridAdapter);
        
        mItems.clear();
        imageViews.clear();
        // Integer.valueOf throws NumberFormatException for a non-numeric seatNum. With 8 seats the
        // grid gets one iconfont_duihao item first, then seven iconfont_ren items, eight cells in
        // all.
        if(Integer.valueOf(seatNum)==8){
        	PopGridAdapter.SeatItem item = new PopGridAdapter.SeatItem();
			item.seatId = R.drawable.iconfont_duihao;
			mItems.add(item);
			PopGridAdapter.SeatItem item1 = new PopGridAdapter.SeatItem();
			item1.seatId = R.drawable.iconfont_ren;
			mItems.add(item1);
			PopGridAdapter.SeatItem item2 = new PopGridAdapter.SeatItem();
			item2.seatId = R.drawable.iconfont_ren;
			mItems.add(item2);
			PopGridAdapter.SeatItem item3 = new PopGridAdapter.SeatItem();
			item3.seatId = R.drawable.iconfont_ren;
			mItems.add(item3);
			PopGridAdapter.SeatItem item4 = new PopGridAdapter.SeatItem();
			item4.seatId = R.drawable.iconfont_ren;
			mItems.add(item4);
			PopGridAdapter.SeatItem item5 = new PopGridAdapter.SeatItem();
			item5.seatId = R.drawable.iconfont_ren;
			mItems.add(item5);
			PopGridAdapter.SeatItem item6 = new PopGridAdapter.SeatItem();
			item6.seatId = R.drawable.iconfont_ren;
			mItems.add(item6);
			PopGridAdapter.SeatItem item7 = new PopGridAdapter.SeatItem();
			item7.seatId = R.drawable.iconfont_ren;
			mItems.add(item7);
        }
        
        // With 4 seats it gets one iconfont_duihao item and three iconfont_ren items. Any other
        // seat count leaves the grid empty.
        if(Integer.valueOf(seatNum)==4){
        	PopGridAdapter.SeatItem item = new PopGridAdapter.SeatItem();
			item.seatId = R.drawable.iconfont_duihao;
			mItems.add(item);
			PopGridAdapter.SeatItem item1 = new PopGridAdapter.SeatItem();
			item1.seatId = R.drawable.iconfont_ren;
			mItems.add(item1);
			PopGridAdapter.SeatItem item2 = new PopGridAdapter.SeatItem();
			item2.seatId = R.drawable.iconfont_ren;
			mItems.add(item2);
			PopGridAdapter.SeatItem item3 = new PopGridAdapter.SeatItem();
			item3.seatId = R.drawable.iconfont_ren;
			mItems.add(item3);
        }
	}
	
	public void setOnItemClickListener(OnItemClickListener listener){
		this.listener = listener;
	}

	@Override
	public void onDismiss() {
	}
	
	public void showAsDropDown(View parent) {
		// Places the window at the bottom of the window that holds parent, with zero offset;
		// parent only supplies the window token.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// Focus and outside touch are set after the window is shown, so update() is needed to
		// apply them to the window already on screen.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
        popupWindow.update();
	}
	
	/**
	 * Called whenever either button is tapped, just before the window closes, and it carries no
	 * data.
	 */
	public interface OnItemClickListener {
        void onClickOKPop();
    }
	
	public void dissmiss(){
		popupWindow.dismiss();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The listener is called first and must already be set, or this throws a
		// NullPointerException. An empty name only shows a prompt toast, and the window still
		// closes without sending anything.
		case R.id.pop_ok:
			listener.onClickOKPop();
			if("".equals(newclass_name.getText().toString())){
				Toast.makeText(context, "请输入班级名称", Toast.LENGTH_SHORT).show();
			}else{
				newclassjoinin();
			}
			dissmiss();
			break;
		case R.id.pop_del:
			listener.onClickOKPop();
			dissmiss();
			break;
		default:
			break;
		}
	}


	private void newclassjoinin() {
	    SharedPreferences settings=context.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		// uId is read only when userInfo holds any entries, while the request below reads userId
		// again directly.
		if(!settings.getAll().isEmpty()){
	    	uId=settings.getAll().get("userId").toString();
	    }
		// A payState of "1" means an order was already paid, so no request is sent and a toast
		// warns against signing up twice.
		String paystatue=settings.getAll().get("payState").toString();
		
		if("1".equals(paystatue)){
			Toast.makeText(context, "您已经有订单支付成功！请返回个人中心查看班级！不要重复报名！", Toast.LENGTH_LONG).show();
		}else{
	    	RequestParams params = new RequestParams();
			params.put("userId",settings.getAll().get("userId").toString() );
			params.put("schoolId", settings.getAll().get("schoolId").toString());
			params.put("categoryCode", settings.getAll().get("categoryCode").toString());
			params.put("seatNum", settings.getAll().get("seatNum").toString());
			// Local copy that shadows the price field. It is final so the callback can use it, and
			// it is the value stored and passed to PayActivity.
			final String price=settings.getAll().get("price").toString(); 
			params.put("className", newclass_name.getText().toString());
			params.put("classpwd", txt_classpwd.getText().toString());

			// Posts the new-class form, and the reply reaches onSuccess below as a MultiResult.
			RestClient.post(RestClient.buildUrl("/appcontroller.do?newclass&"), params, new HttpJsonHandler<MultiResult>(
					context,
					new HttpCallback<MultiResult>() {

						@Override
						public void onSuccess(MultiResult map) {
							// The data map must hold success, msg and id, or toString throws. A
							// success of "false" only shows msg, and any other value is treated as
							// success.
							String result = map.getData().get("success").toString();
							String msg =  map.getData().get("msg").toString();
							String id=map.getData().get("id").toString();
							if ("false".equals(result)) {
								Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
							}else{
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
								
								SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE); 
								SharedPreferences.Editor editor = sp.edit();
								// obj is cast to a map and must hold schoolId and categoryCode.
								// schoolId is stored under driveSchoolId, classId comes from the
								// top-level id, and the trainer keys are reset to empty strings.
								Map<String, String> desc=(Map<String, String>) map.getData().get("obj");
								editor.putString("driveSchoolId", desc.get("schoolId").toString());
								editor.putString("categoryCode", desc.get("categoryCode").toString());
								editor.putString("categoryType", cateType);
								editor.putString("price", price);
								editor.putString("classId", id);
								editor.putString("trainerId", "");
								editor.putString("trainerName", "");
								// commit writes synchronously, so PayActivity, started next,
								// already sees the new values.
								editor.commit(); 
								
								Bundle bundle=new Bundle();
								bundle.putString("userId", uId);
								bundle.putString("price", price);
								Intent intent = new Intent(context, PayActivity.class);
								intent.putExtras(bundle);
								// NEW_TASK lets startActivity work when context is not an
								// Activity.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						}

						@Override
						public void onFinish() { }
					}, new MultiHandler()));
		}
	}
	
	/**
	 * Builds and shows a dialog titled for creating a class password, with text fields and OK and
	 * Cancel buttons.
	 */
	private void createpwd() {
		TextView tt=new TextView(context);
		tt.setText("输入密码");
		TextView tt1=new TextView(context);
		tt.setText("再次输入密码");
		
		final EditText et = new EditText(context);
		final EditText et1 = new EditText(context);
		
		et.setBackgroundResource(R.drawable.edit_text_focused);
		et1.setBackgroundResource(R.drawable.edit_text_focused);
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("创建班级密码");
		dialog.setView(tt);
		dialog.setView(et);
		dialog.setView(tt1);
		dialog.setView(et1);
		dialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if(et.getText().equals("")){
							Toast.makeText(context, "请输入班级密码", Toast.LENGTH_SHORT).show();
						}
					}
				});
		// A null listener means Cancel simply closes the dialog.
		dialog.setNegativeButton("取消", null);
		dialog.create().show();

	} 
	
}
