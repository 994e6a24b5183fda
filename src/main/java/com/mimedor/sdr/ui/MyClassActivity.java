/*
 * Shows the logged-in student's class details. onCreate takes the login user id from
 * ApplicationEx, binds the text views and then calls initData. initData posts that id to the
 * getMyInfo endpoint. Its callback either shows the server's msg in a toast when success is
 * "false", or passes the "obj" map to initView, which fills the labels. onResume sets up the
 * action bar each time the screen returns, and the home button leads back through onBackPressed.
 */
package com.mimedor.sdr.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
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

public class MyClassActivity extends FragmentActivity{
	private TextView txt_coachname;/*教练姓名*/
	private TextView txt_licencename;/*驾照类型*/
	private TextView txt_classname;/*班级名称*/
	private TextView txt_cartype;/*车型*/
	private TextView txt_carprice;/*车辆价格*/
	/**
	 * Login id read once in onCreate and sent as the "id" parameter of the info request.
	 */
	private String userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myclass);
		ApplicationEx app = (ApplicationEx)getApplication();
		userId = app.getLoginUserId();
		txt_coachname = (TextView)findViewById(R.id.txt_coachname);
		txt_licencename = (TextView)findViewById(R.id.txt_licencename);
		txt_classname = (TextView)findViewById(R.id.txt_classname);
		txt_cartype = (TextView)findViewById(R.id.txt_cartype);
		txt_carprice = (TextView)findViewById(R.id.txt_carprice);
		// Runs after the views are bound, because a successful response writes into them through
		// initView.
		initData();
	}
	private void initData(){
		Map<String,String> params = new HashMap<String,String>();
		params.put("id", userId);
		RestClient.post(RestClient.buildUrl("/appcontroller.do?getMyInfo&"),
				params, new HttpJsonHandler<MultiResult>(this,
						new HttpCallback<MultiResult>() {

							@Override
							public void onSuccess(MultiResult map) {
								// Both success and msg are read with toString before branching, so
								// the response data must carry both keys even when the call
								// succeeds.
								String result= map.getData().get("success").toString();
								final String msg = map.getData().get("msg").toString();
								if("false".equals(result))
								{
									// Posts the toast to the UI thread, so it can be shown
									// whichever thread runs the callback.
									MyClassActivity.this.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											Toast.makeText(MyClassActivity.this, msg, Toast.LENGTH_LONG).show();	
										}
									});
								}
								else
								{
									getSharedPreferences("userInfo", MODE_PRIVATE);
									// The "obj" entry holds the field map for the labels; the cast
									// is unchecked, so values are later read through toString.
									Map<String,String> desc=(Map<String,String>)map.getData().get("obj");
									initView(desc);
								}
							}

							@Override
							public void onFinish() {
							}
						}, new MultiHandler()));
	}
	private void initView(Map<String,String> map)
	{
		// A value whose text is "null" leaves only the label, e.g. "null" gives "教练：" and "A"
		// gives "教练：A"; each looked-up key must exist or toString throws.
		if("null".equals(map.get("className").toString()))
		{
			txt_coachname.setText("教练：");
		}else
		{
			txt_coachname.setText("教练："+map.get("className").toString());
		}
		if("null".equals(map.get("categoryType").toString()))
		{
			txt_licencename.setText("驾照：");
		}else
		{
			txt_licencename.setText("驾照："+map.get("categoryType").toString());
		}
		if("null".equals(map.get("gradeName").toString()))
		{
			txt_classname.setText("班级：");
		}else
		{
			txt_classname.setText("班级："+map.get("gradeName").toString());
		}
		if("null".equals(map.get("carName").toString()))
		{
			txt_cartype.setText("车型：");
		}else
		{
			txt_cartype.setText("车型："+map.get("carName").toString());
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// Home-as-up makes the bar's home icon arrive in onOptionsItemSelected as
		// android.R.id.home.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setTitle("我的班级");
		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		// The home item is consumed here and returns true; every other item is left to the
		// superclass.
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
}
