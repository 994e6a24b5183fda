/*
 * Lets the user pick a payment method for an order and creates the order on the server. onCreate
 * shows the price passed in the Intent and binds four option rows. Each row sets a code (1
 * PayDemoActivity, 2 WxPayActivity, 3 PayFenqiActivity, 4 PayOfflineActivity) and calls newOrder.
 * newOrder builds the request mostly from userInfo preferences, sends it to the newOrder endpoint
 * and saves the returned order with payState '0'. It then opens the activity for that code and
 * finishes.
 */
package com.mimedor.sdr.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.loopj.android.http.RequestParams;
import com.mimedor.ApplicationEx;
import com.mimedor.sdr.R;
import com.mimedor.sdr.ui.base.handler.HttpCallback;
import com.mimedor.sdr.ui.base.handler.HttpJsonHandler;
import com.mimedor.sdr.ui.base.handler.MultiHandler;
import com.mimedor.sdr.ui.base.model.MultiResult;
import com.mimedor.sdr.ui.http.RestClient;
import com.weixin.paydemo.WxPayActivity;

import java.util.Map;

@SuppressLint("NewApi")
public class PayActivity extends Activity {
	
	private TextView txt_price;
	private EditText txt_invitecode;
	private String userId;
	private LinearLayout pay_weixin ;
	private LinearLayout pay_alipay ;
	private LinearLayout pay_fenqi ;
	private LinearLayout pay_offline ;
	private String price ;
	/**
	 * Intent extras: they supply price in onCreate and the optional carName and gradeName in
	 * newOrder, where missing values default to empty strings.
	 */
	private Bundle args;
	private String regType;
	/**
	 * Code of the last clicked row; newOrder works from its argument, which the click handlers
	 * fill from this field.
	 */
	private Integer paystyle;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        args = getIntent().getExtras();
        ApplicationEx app = (ApplicationEx) getApplication();
        txt_price = (TextView) findViewById(R.id.txt_price);
        userId =  app.getLoginUserId();
        // The price extra must be present, since getString would return null and toString would
        // throw. When it comes from MyOrderActivity, it arrives without the currency sign.
        price = args.getString("price").toString();
        txt_price.setText(price);
        txt_invitecode = (EditText) findViewById(R.id.txt_invitecode);
        pay_weixin = (LinearLayout) this.findViewById(R.id.pay_weixin);
        // The four rows differ only in the code they pass, and that code decides which payment
        // activity opens after the order is created.
        pay_weixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				paystyle = 2;
		        newOrder(paystyle);
			}
		});
        pay_alipay = (LinearLayout) this.findViewById(R.id.pay_alipay);
        pay_alipay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				paystyle = 1;
		        newOrder(paystyle);
			}
		});
        pay_fenqi = (LinearLayout) this.findViewById(R.id.pay_fenqi);
        pay_fenqi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				paystyle = 3;
		        newOrder(paystyle);
			}
		});
        pay_offline = (LinearLayout) this.findViewById(R.id.pay_offline);
        pay_offline.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				paystyle = 4;
		        newOrder(paystyle);
			}
		});
	}
	
	/**
	 * Fetches the user's order and shows its price with a '￥' prefix; a failure shows the server
	 * message for longer.
	 */
	private void getOrderInfo() {
       
		RequestParams params = new RequestParams();
		
		//设置请求参数
		params.put("userId", userId);
		//设置请求路径
		RestClient.get(RestClient.buildUrl("/appcontroller.do?getMyOrder&"), 
				      params, new HttpJsonHandler<MultiResult>(PayActivity.this, new HttpCallback<MultiResult>()
				{
					@Override
					public void onSuccess(MultiResult map)
					{
						final String result = map.getData().get("success").toString();
						final String msg = map.getData().get("msg").toString();
						if ("false".equals(result))
						{
							Toast.makeText(PayActivity.this, msg, Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(PayActivity.this, msg, Toast.LENGTH_SHORT).show();
							Map<String, String> desc=(Map<String, String>)map.getData().get("obj");
							
				            txt_price.setText("￥"+desc.get("price").toString());
							
						}
					}
					@Override
					public void onFinish()
					{
						
					}
				}, new MultiHandler()));
	}

	

	private void newOrder(final Integer type){
        // Every userInfo key read below must already be stored, because a missing one gives null
        // and toString throws. price, categoryType, trainerId and trainerName are the values
        // MyOrderActivity's pay button committed.
        SharedPreferences settings = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        RequestParams params = new RequestParams();
		
        params.put("userId", settings.getAll().get("userId").toString());
		params.put("classId",settings.getAll().get("classId").toString());	 
		params.put("categoryCode",settings.getAll().get("categoryCode").toString());				
		params.put("categoryType",settings.getAll().get("categoryType").toString());
		params.put("carName",args.getString("carName", ""));
		params.put("gradeName",args.getString("gradeName", ""));
		params.put("price",settings.getAll().get("price").toString());
		params.put("trainerId",settings.getAll().get("trainerId").toString());
		params.put("trainerName",settings.getAll().get("trainerName").toString());
		// The Integer code becomes the payStyle text; for example, the WeChat row's 2 is sent as
		// '2'.
		params.put("payStyle",type.toString());
		// The invite code is sent as typed, so an empty field sends an empty invitecode.
		params.put("invitecode",txt_invitecode.getText().toString());
		
		RestClient.get(RestClient.buildUrl("/appcontroller.do?newOrder&"), params, new HttpJsonHandler<MultiResult>(PayActivity.this, new HttpCallback<MultiResult>()
				{
					@Override
					public void onSuccess(MultiResult map)
					{
						// Same reply contract as in MyOrderActivity: only the text 'false' counts
						// as failure, and success must carry obj.
						final String result = map.getData().get("success").toString();
						final String msg = map.getData().get("msg").toString();
						if ("false".equals(result))
						{
							Toast.makeText(PayActivity.this, msg, Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(PayActivity.this, msg, Toast.LENGTH_SHORT).show();
							
							//生成一个编辑器
				            SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				            SharedPreferences.Editor editor = sp.edit();
							Map<String, String> desc=(Map<String, String>)map.getData().get("obj");
							
				            //保存订单信息
				            editor.putString("orderNo", desc.get("orderNo").toString());
				            editor.putString("orderName", desc.get("orderName").toString());
				            editor.putString("orderDisp", desc.get("orderDisp").toString());
				            editor.putString("userId",desc.get("userId").toString());
				            editor.putString("price",desc.get("price").toString());
				            editor.putString("payState", "0");
				            editor.putString("payStyle", type.toString());
				            //提交
				            editor.commit();
							
							// One Bundle is filled per branch. Each branch starts its activity and
							// finishes this one, so back skips the method list. type is always 1
							// to 4, because only the four click handlers call newOrder.
							Bundle bundle = new Bundle();
				            // The Integer is unboxed for ==, so values are compared rather than
				            // references.
				            if(type == 1){
				            bundle.putString("orderNo",  desc.get("orderNo").toString());		
				            bundle.putString("orderName",desc.get("orderName").toString());
				            bundle.putString("orderDisp",desc.get("orderDisp").toString());
				            bundle.putString("userId",   desc.get("userId").toString());
				            bundle.putString("price", desc.get("price").toString());
				            bundle.putString("regType", regType);
				            Intent intent = new Intent(PayActivity.this, PayDemoActivity.class);
				            intent.putExtras(bundle);
				            startActivity(intent);
				            finish();
				            }
				            else if(type == 2){
				            // orderId, amount and productName are constants in this branch, while
				            // userId and price come from the reply.
				            Intent intent = new Intent(getApplication(), WxPayActivity.class);
				            bundle.putString("orderId","1000001");
				            bundle.putString("amount","12.0");
				            bundle.putString("productName","蓝鲸驾培教练报名费用");
				            bundle.putString("userId",   desc.get("userId").toString());
				            bundle.putString("price", desc.get("price").toString());
				            bundle.putString("regType", regType);
				            intent.putExtras(bundle);
				            startActivity(intent);
				            finish();
				           
				            }else if(type == 3){
				                
								bundle.putString("userId",userId);
								bundle.putString("regType",regType);	
								Intent intent= new Intent(getApplication(),PayFenqiActivity.class);
								
				                intent.putExtras(bundle);
				                startActivity(intent);
								finish();
							}
				            else if(type == 4){
				            	// Reads userInfo after the commit above, so price and payStyle
				            	// here are the reply's price and '4'. schoolId defaults to an
				            	// empty string, but the other keys must exist.
				            	SharedPreferences spp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				                
								bundle.putString("userId",userId);
								bundle.putString("regType",regType);	
								bundle.putString("schoolId",spp.getString("schoolId", ""));		
								bundle.putString("categoryCode",spp.getAll().get("categoryCode").toString());	 
								bundle.putString("classId",spp.getAll().get("classId").toString());				
								bundle.putString("price",spp.getAll().get("price").toString());
								bundle.putString("payStyle",spp.getAll().get("payStyle").toString());
								bundle.putString("trainerId",spp.getAll().get("trainerId").toString());
								bundle.putString("trainerName",spp.getAll().get("trainerName").toString());
								Intent intent = new Intent(getApplication(), PayOfflineActivity.class);
				                
				                intent.putExtras(bundle);
				                startActivity(intent);
								finish();
							}
							
						}
					}
					@Override
					public void onFinish()
					{
						
					}
				}, new MultiHandler()));
		
	}

	


	/**
	 * Runs on every resume: up arrow on, home icon and logo off, and the title is set.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 设置android.R.id.home按钮的作用为响应回退功能
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setTitle("在线支付");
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
	 * Empty override, so window focus changes trigger no work.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}
}
