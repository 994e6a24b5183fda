/*
 * Shows a bottom pop-up that signs the user up for a randomly assigned class. OK calls the
 * caller's listener, sends a GET with the logged-in user's id plus schoolId and categoryCode from
 * userInfo, and then dismisses the window; the request is skipped when payState is "1". On a
 * success reply, the class details from the reply's obj map are written back to userInfo together
 * with the stored categoryType and price, and PayActivity opens with userId and price. setSaveData
 * separately copies the static cart list into SAVE_CART preferences under indexed keys.
 */
package com.mimedor.sdr.view;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.mimedor.ApplicationEx;
import com.mimedor.sdr.R;
import com.mimedor.sdr.ui.fragment.cart.Data;
import com.mimedor.sdr.ui.PayActivity;
import com.mimedor.sdr.ui.base.handler.HttpCallback;
import com.mimedor.sdr.ui.base.handler.HttpJsonHandler;
import com.mimedor.sdr.ui.base.handler.MultiHandler;
import com.mimedor.sdr.ui.base.model.MultiResult;
import com.mimedor.sdr.ui.http.RestClient;

import java.util.Map;

@SuppressLint("CommitPrefEdits")
public class RandomPopWindow implements OnDismissListener ,OnClickListener{
	private Context context;
	private PopupWindow popupWindow;
	private OnItemClickListener listener;	
	private TextView pop_ok,pop_num;
	private ImageView pop_del;
	
	/**
	 * Read from userInfo in randomjoinin just before the request, then written back to userInfo by
	 * the success callback.
	 */
	private String price="";
	private String cateType="";

	/**
	 * Taken from the application object on each randomjoinin call, not from preferences.
	 */
	private String uId="";

	public RandomPopWindow(Context context){
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_randomwindow, null);
		
		pop_ok=(TextView)view.findViewById(R.id.pop_ok);
		pop_del=(ImageView)view.findViewById(R.id.pop_del);
		pop_ok.setOnClickListener(this);
		pop_del.setOnClickListener(this);
	
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOnDismissListener(this);

	}

	public void setOnItemClickListener(OnItemClickListener listener){
		this.listener = listener;
	}

	@Override
	public void onDismiss() {
		
	}
	

	public void showAsDropDown(View parent) {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
        popupWindow.update();
	}
	
	public interface OnItemClickListener {
        void onClickOKPop();
    }
	
	public void dissmiss(){
		popupWindow.dismiss();
	}
	
	@Override
	public void onClick(View v) {
		// Ids other than pop_ok and pop_del are ignored. OK has no input to check and always goes
		// to randomjoinin, and the listener must be set or this throws.
		switch(v.getId()){
		case R.id.pop_ok:
			listener.onClickOKPop();
			randomjoinin();
			dissmiss();
			break;
		case R.id.pop_del:
			listener.onClickOKPop();
			dissmiss();
			break;
		}
		
	}
	

	private void randomjoinin() {
		// The application context must be an ApplicationEx, or the cast throws ClassCastException.
		ApplicationEx app = (ApplicationEx)context.getApplicationContext();
	    uId = app.getLoginUserId();
	    
	    SharedPreferences settings=context.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
	    
	    // payState must exist in userInfo or toString throws. A value of "1" blocks a second
	    // sign-up with a toast.
	    String paystatue=settings.getAll().get("payState").toString();
		
		if("1".equals(paystatue)){
			Toast.makeText(context, "您已经有订单支付成功！请返回个人中心查看班级！不要重复报名！", Toast.LENGTH_LONG).show();
		}else{
	    	RequestParams params = new RequestParams();
			params.put("userId",uId );
			params.put("schoolId", settings.getAll().get("schoolId").toString());
			params.put("categoryCode", settings.getAll().get("categoryCode").toString());
			cateType=settings.getAll().get("categoryType").toString();
			price=settings.getAll().get("price").toString();
			
			// Sends a GET, and the reply reaches onSuccess as a MultiResult whose data map must
			// hold success and msg.
			RestClient.get(RestClient.buildUrl("/appcontroller.do?randomClass&"), params, new HttpJsonHandler<MultiResult>(
					context,
					new HttpCallback<MultiResult>() {

						@Override
						public void onSuccess(MultiResult map) {
							String result = map.getData().get("success").toString();
							String msg =  map.getData().get("msg").toString();
			
							if ("false".equals(result)) {
								Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
							}else{
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
								
								SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE); 
								SharedPreferences.Editor editor = sp.edit();
								// obj must hold schoolId, categoryCode and classId. Here schoolId
								// is stored under its own key and classId comes from obj, and
								// commit finishes writing before PayActivity starts.
								Map<String, String> desc=(Map<String, String>) map.getData().get("obj");
								editor.putString("schoolId", desc.get("schoolId").toString());
								editor.putString("categoryCode", desc.get("categoryCode").toString());
								editor.putString("categoryType", cateType);
								editor.putString("price", price);
								editor.putString("classId", desc.get("classId").toString());
								editor.putString("trainerId", "");
								editor.putString("trainerName", "");
								editor.commit();
								
								Bundle bundle=new Bundle();
								bundle.putString("userId", uId);
								bundle.putString("price", price);
								Intent intent = new Intent(context, PayActivity.class);
								intent.putExtras(bundle);
								// NEW_TASK lets startActivity work from a non-Activity context.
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
	 * Copies Data.arrayList_cart into SAVE_CART: the size goes under ArrayCart_size, then each
	 * entry's type, color and num go as strings under keys ending in the entry's index. With two
	 * entries it writes ArrayCart_size=2, then ArrayCart_type_0, ArrayCart_color_0 and
	 * ArrayCart_num_0, then the same three keys ending in _1.
	 */
	private void setSaveData() {
		SharedPreferences sp = context.getSharedPreferences("SAVE_CART", Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("ArrayCart_size", Data.arrayList_cart.size());
		for(int i = 0; i < Data.arrayList_cart.size(); i ++)
		{													
			// Keys at this index are removed before the new ones are put. Each entry must hold
			// type, color and num, or toString throws.
			editor.remove("ArrayCart_type_" + i);
			editor.remove("ArrayCart_color_" + i);
			editor.remove("ArrayCart_num_" + i);
			
			editor.putString("ArrayCart_type_" + i, Data.arrayList_cart.get(i).get("type").toString());
			editor.putString("ArrayCart_color_" + i, Data.arrayList_cart.get(i).get("color").toString());
			editor.putString("ArrayCart_num_" + i, Data.arrayList_cart.get(i).get("num").toString());
			
		}
		System.out.println("===="+"保存购物车数量====="+Data.arrayList_cart.size());
	}

}
