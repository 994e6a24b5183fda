/*
 * Shows the logged-in user's profile and links to the edit screen. onCreate reads the user id from
 * ApplicationEx, binds five text views and the button, and calls initData. initData posts the id
 * to the getMyInfo endpoint. On success the "obj" map goes to initView, which writes phone, sex,
 * name, school and address into views named tv_service_* and tv_certificate_*. On failure a fixed
 * toast appears on the UI thread. The button opens EditMyInfoClass without passing any data.
 */
package com.mimedor.sdr.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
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

@SuppressLint("NewApi")
public class MyInfoActivity extends FragmentActivity{
	private TextView tv_my_linktel ,tv_my_address,tv_my_name ,//个人信息
					 tv_service_type,tv_service_memo, tv_service_time, tv_service_area, tv_certificate_type, tv_certificate_code,//服务信息
					 tv_mark_value,tv_good_mark,tv_bad_mark,tv_zp_mark;//评价信息
	private RatingBar rb_product_value;//服务信息
	private Button optBtn;
	
	private Map<String, String> data = new HashMap<String, String>();
	private Map<String, String> dataMap;
	
	private String userId,userType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.fragment_server_info);
		 ApplicationEx app = (ApplicationEx)getApplication();
		 userId = app.getLoginUserId();
		 userType = app.getUserType();
		 tv_service_type = (TextView) findViewById(R.id.tv_service_type);  
		 tv_service_time = (TextView) findViewById(R.id.tv_service_time);
		 tv_service_area = (TextView) findViewById(R.id.tv_service_area);
		 tv_certificate_type = (TextView) findViewById(R.id.tv_certificate_type);
		 tv_certificate_code = (TextView) findViewById(R.id.tv_certificate_code);
		 optBtn = (Button)findViewById(R.id.btn_apply_order);

		 // Runs after the views are bound, because the response writes into them through initView.
		 initData();
		
		 // The edit screen is started with a bare intent, so any data it needs comes from
		 // elsewhere.
		 optBtn.setOnClickListener(
						new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Intent editintent = new Intent(MyInfoActivity.this,EditMyInfoClass.class);
								startActivity(editintent);
									
							}
						});
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setTitle("个人资料");
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;

		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}
	private void initData(){

		 
		Map<String,String> params = new HashMap<String,String>();
		params.put("id", userId);
		RestClient.post(RestClient.buildUrl("/appcontroller.do?getMyInfo&"),
				params, new HttpJsonHandler<MultiResult>(this,
						new HttpCallback<MultiResult>() {

							@Override
							public void onSuccess(MultiResult map) {
								// success is read with toString, so the response data must contain
								// that key.
								String result = map.getData().get("success").toString();
								if("false".equals(result))
								{
									MyInfoActivity.this.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											Toast.makeText(MyInfoActivity.this, "获取失败", Toast.LENGTH_LONG).show();
											
										}
									});
										
								}
								else
								{
									getSharedPreferences("userInfo", MODE_PRIVATE);
									// The "obj" entry is the profile map; the cast is unchecked.
									Map<String,String> desc=(Map<String,String>)map.getData().get("obj");
									initView(desc);
									// Prints the phone number to standard output; the map must
									// contain telNum or toString throws.
									System.out.println("=========="+desc.get("telNum").toString());
								}
							}

							@Override
							public void onFinish() {
							}
						}, new MultiHandler()));
	}
	private void initView(Map<String,String> map)
	{
		// Both values are read with toString before the "null" checks, so schoolName and address
		// must be present even when empty.
		String sName = map.get("schoolName").toString();
		String ads = map.get("address").toString();
		tv_service_type.setText("手机号码："+map.get("telNum"));
		// Sex "0" shows 男 (male) and "1" shows 女 (female); any other value leaves the view's text
		// unchanged.
		if("0".equals(map.get("sex").toString()))
		{
			 tv_service_time.setText("性别：男");
		}
		else if("1".equals(map.get("sex").toString()))
		{
			tv_service_time.setText("性别：女");
		}
		tv_service_area.setText("姓名："+map.get("userName"));
		// A school whose value is the text "null" shows only the label "学校："; otherwise the name
		// is appended.
		if("null".equals(map.get("schoolName")))
		{
			tv_certificate_type.setText("学校：");
		}else
		{
			tv_certificate_type.setText("学校："+sName);
		}
		if("null".equals(map.get("address")))
		{
			 tv_certificate_code.setText("地址：");
		}
		else
		{
			tv_certificate_code.setText("地址："+ads);
		}
		
	}

}
