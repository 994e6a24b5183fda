/*
 * Shows the logged-in user's current order and lets the user pay for it or cancel it. onCreate
 * copies registration values from ApplicationEx, wires the two buttons and calls initData.
 * initData posts the user id to getMyOrder and hands a successful reply to initView. The pay
 * button commits order details to the userInfo preferences and opens PayActivity with them in a
 * Bundle. The cancel button posts to deleteMyOrder and, on success, returns to MainActivity and
 * finishes this screen.
 */
package com.mimedor.sdr.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mimedor.ApplicationEx;
import com.mimedor.sdr.R;
import com.mimedor.sdr.ui.base.handler.HttpCallback;
import com.mimedor.sdr.ui.base.handler.HttpJsonHandler;
import com.mimedor.sdr.ui.base.handler.MultiHandler;
import com.mimedor.sdr.ui.base.model.MultiResult;
import com.mimedor.sdr.ui.http.RestClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Suppresses lint warnings for APIs newer than the minimum level, such as the getActionBar calls
 * in onResume.
 */
@SuppressLint("NewApi")
public class MyOrderActivity extends FragmentActivity {



	/**
	 * initView fills these views: name, number and price come from the server reply, while pay
	 * type and state come from ApplicationEx.
	 */
	private TextView orderName;
	private TextView orderNo;
	private TextView orderPrice;
	private TextView orderPayType;
	private TextView orderPayState;
	
	/**
	 * Snapshot of the application's registration values, taken once in onCreate and forwarded by
	 * the pay button; they are not refreshed on resume.
	 */
	private String userId ;       
	private String schoolId ;       
	private String classId ;    
	private String categoryCode ;
	private String categoryType ;
	private String trainerId  ;  
	private String trainerName ;
	private String payStyle ;
	private String payState ;
	private String price;
	private String regType;
	private Button cpay_button;
	private Button btn_cancleorder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);
		final ApplicationEx app = (ApplicationEx) getApplication();
		userId = app.getLoginUserId();       
		schoolId = app.getSchoolId();       
		classId = app.getClassId();    
		categoryCode = app.getCategoryCode();
		categoryType = app.getCategoryType();
        trainerId = app.getTrainerId();  
		trainerName = app.getTrainerName();    
		payStyle = app.getPayStyle();
		payState =app.getPayState();
		price = app.getPrice();
		regType = app.getRegType();
		
		orderName = (TextView)findViewById(R.id.order_name);
		orderNo = (TextView)findViewById(R.id.order_num);
		orderPrice = (TextView)findViewById(R.id.order_price);
		orderPayType = (TextView)findViewById(R.id.order_pay_type);
		
		orderPayState = (TextView)findViewById(R.id.order_pay_state);
		cpay_button = (Button) findViewById(R.id.cpay_button);
		// The pay button uses the shared id-switching listener below, while the cancel button has
		// its own listener.
		cpay_button.setOnClickListener(clickListener);
		btn_cancleorder = (Button) findViewById(R.id.btn_cancleorder);
		btn_cancleorder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				deleteMyOrder();
			}
		});
		// initData runs after both buttons are bound, because its reply callbacks change their
		// visibility.
		initData();
		
	}
	/**
	 * Switches on the clicked view's id; only cpay_button has a case, so any other id does
	 * nothing.
	 */
	View.OnClickListener clickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Bundle bundle;
			Intent intent;
			switch(v.getId()){   
			case R.id.cpay_button:
				// Writes to the same userInfo file that PayActivity.newOrder reads, so these four
				// keys are present when the order request is built.
				SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	             //生成一个编辑器
	             SharedPreferences.Editor editor = sp.edit();
	             //存储数据
	             editor.putString("categoryType", categoryType);
	             // The shown price is '￥' followed by the server value, so subSequence from index
	             // 1 drops the sign: '￥1200' is stored as '1200'.
	             editor.putString("price", orderPrice.getText().subSequence(1, orderPrice.length()).toString());
	             editor.putString("trainerId",trainerId);
	             editor.putString("trainerName", trainerName);
	             // commit writes synchronously, so the values are saved before PayActivity starts
	             // and reads them.
	             editor.commit();
	
				bundle = new Bundle();
				bundle.putString("userId",userId);		
				bundle.putString("schoolId",schoolId);		
				bundle.putString("classId",classId);	 
				bundle.putString("categoryCode",categoryCode);				
				bundle.putString("categoryType",categoryType);
				bundle.putString("trainerId",trainerId);	
				bundle.putString("trainerName",trainerName);
				bundle.putString("payStyle",payStyle);
				bundle.putString("payState",payState);
				// The same sign-stripped price goes into the extras; PayActivity shows it directly
				// in onCreate.
				bundle.putString("price", orderPrice.getText().subSequence(1, orderPrice.length()).toString());
				intent=new Intent(MyOrderActivity.this,PayActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			
		}
	};
	private void initData() {
		
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("userId", userId);
		// HttpJsonHandler with a MultiHandler parses the reply into a MultiResult whose data map
		// carries success, msg and, on success, obj.
		RestClient.post(RestClient.buildUrl("/appcontroller.do?getMyOrder&"), params, new HttpJsonHandler<MultiResult>(MyOrderActivity.this, new HttpCallback<MultiResult>()
				{
					@Override
					public void onSuccess(MultiResult map)
					{
						// success and msg must both be in the reply. Only the literal text 'false'
						// counts as failure, and any other value goes to initView.
						final String result = map.getData().get("success").toString();
						final String msg = map.getData().get("msg").toString();
						if ("false".equals(result))
						{
							// The toast and the visibility changes are posted to the UI thread
							// through runOnUiThread.
							runOnUiThread(new Runnable(){
								public void run(){
									Toast.makeText(MyOrderActivity.this, msg, Toast.LENGTH_LONG).show();
									// With no order there is nothing to pay or cancel, so both
									// buttons are hidden.
									btn_cancleorder.setVisibility(Button.INVISIBLE);
									cpay_button.setVisibility(Button.INVISIBLE);
								}
							});
						}else{
							
							SharedPreferences settings = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
							// obj is cast unchecked to a string map; initView reads orderName,
							// orderNo and price from it.
							Map<String, String> desc=(Map<String, String>)map.getData().get("obj");
							initView(desc);
						}
					}
					@Override
					public void onFinish()
					{
						
					}
				}, new MultiHandler()));
		
		
	}
	/**
	 * Same request shape as initData, but sent to deleteMyOrder; only a failure shows a toast.
	 */
	private void deleteMyOrder() {
		
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("userId", userId);
		RestClient.post(RestClient.buildUrl("/appcontroller.do?deleteMyOrder&"), params, new HttpJsonHandler<MultiResult>(MyOrderActivity.this, new HttpCallback<MultiResult>()
				{
					@Override
					public void onSuccess(MultiResult map)
					{
						final String result = map.getData().get("success").toString();
						final String msg = map.getData().get("msg").toString();
						if ("false".equals(result))
						{
							runOnUiThread(new Runnable(){
								public void run(){
									Toast.makeText(MyOrderActivity.this, msg, Toast.LENGTH_LONG).show();
								}
							});
						}else{
							// On success, builds the MainActivity extras from ApplicationEx and
							// the saved telNum. payState is set to the text 'null', which initView
							// treats as no pay state. finish keeps back from returning to the
							// cancelled order.
							final ApplicationEx app = (ApplicationEx) getApplication();
							SharedPreferences settings = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
							
							Bundle bundle=new Bundle();
							bundle.putString("userId",   app.getLoginUserId());
							bundle.putString("userName", app.getUserName());
							// telNum must already be in userInfo, because a missing key gives null
							// and toString then throws.
							bundle.putString("linkTel", settings.getAll().get("telNum").toString());
							bundle.putString("payState", "null");
							bundle.putString("payStyle", app.getPayStyle());
							Intent intent=new Intent(getApplication(),MainActivity.class);
				            intent.putExtras(bundle);
				            startActivity(intent);
				            finish();
						}
					}
					@Override
					public void onFinish()
					{
						
					}
				}, new MultiHandler()));
		
		
	}

	/**
	 * 初始化界面
	 */
	private void initView(Map<String, String> map) {
		SharedPreferences  settings;
		settings = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		final ApplicationEx app = (ApplicationEx) getApplication();
		// Pay state and style are applied only when userInfo holds at least one entry; the name,
		// number and price lines below are set in every case.
		if(!settings.getAll().isEmpty()){
			String paystate = app.getPayState();
			String paystyle = app.getPayStyle();
			
			
				// The text 'null' blanks the state, '0' means unpaid and shows the pay button, and
				// any other value counts as paid and hides both buttons.
				if("null".equals(paystate)){
					orderPayState.setText("");
				}else if(paystate.equals("0")){
					orderPayState.setText("未支付");
					cpay_button.setVisibility(Button.VISIBLE);
				}else{
					orderPayState.setText("已支付");
					cpay_button.setVisibility(Button.INVISIBLE);
					btn_cancleorder.setVisibility(Button.INVISIBLE);
				}
				// Codes 1, 2 and 3 match the payStyle values PayActivity sends for
				// PayDemoActivity, WxPayActivity and PayFenqiActivity. Every other code, including
				// the offline code 4, falls to the last label.
				if(paystyle.equals("1")){
					orderPayType.setText("支付宝");
				}else if(paystyle.equals("2")){
					orderPayType.setText("微信");
				}else if(paystyle.equals("3")){
					orderPayType.setText("分期乐");
				}else{
					orderPayType.setText("线下支付");
				}
			}
		
		orderName.setText(map.get("orderName"));
		orderNo.setText(map.get("orderNo"));
		// The '￥' prefix added here is the one the pay button strips again with subSequence(1, …).
		orderPrice.setText("￥"+map.get("price"));
		
		
		}


	/**
	 * Runs on every resume: hides the home icon and logo, and lets the up arrow reach
	 * onOptionsItemSelected.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 设置android.R.id.home按钮的作用为响应回退功能
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setTitle("我的订单");
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// 处理android.R.id.home按钮的动作
		case android.R.id.home:
			// The up arrow behaves exactly like the system back key.
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Empty override, so gaining or losing window focus triggers no work here.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}
}
