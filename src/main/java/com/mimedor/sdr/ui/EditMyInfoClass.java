/*
 * Lets the logged-in user view and edit their profile. onCreate reads the login id, starts
 * initData, then finds the views and sets the button listener. initData posts the id to the
 * my-info service and, unless the answer's success flag reads "false", fills the name, sex radios,
 * school and address through initView. The save button copies the fields into the params map and
 * checks them with validateInfo. Only when every field passes does submitInfo post them and, on
 * success, open MyHomeActivity.
 */
package com.mimedor.sdr.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
public class EditMyInfoClass extends FragmentActivity{ 
	private TextView txt_myname;
	private TextView txt_schoolname;
	private TextView txt_address;
	private Button editinfo_button;
	private RadioGroup group;
	private RadioButton sexRadioButton;
	private RadioButton mRadio1;
	private RadioButton mRadio2;
	private LinearLayout loading; 

	private String msgError = "";
	private String userId;
	private String myname;
	private String mysex;
	private String schoolname;
	private String address;

	/**
	 * Request fields for the save call; each click overwrites the same five keys before submitInfo
	 * sends them.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_myinfo);
		ApplicationEx app = (ApplicationEx) getApplication();
		userId = app.getLoginUserId();
		// The profile request starts before the views are looked up, and initView, called from its
		// callback, uses those views, so the answer must arrive after findViewsById has run.
		initData();
		findViewsById();
		setListener();
	}


	private void initData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", userId);
		RestClient.post(RestClient.buildUrl("/appcontroller.do?getMyInfo&"),
				params, new HttpJsonHandler<MultiResult>(this,
						new HttpCallback<MultiResult>() {
					@Override
					public void onSuccess(MultiResult map) {
						// The success flag is read as text; only "false" counts as failure, and
						// any other value is taken as success.
						final String result = map.getData().get("success")
								.toString();
						if ("false".equals(result)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(EditMyInfoClass.this,
											"获取失败", Toast.LENGTH_LONG).show();
								}
							});
						} else {
							getSharedPreferences("userInfo", MODE_PRIVATE);
							Map<String, String> desc = (Map<String, String>) map
									.getData().get("obj");
							initView(desc);
						}
					}

					@Override
					public void onFinish() {

					}
				}, new MultiHandler()));
	}
	/**
	 * Fills the form from the profile map. A sex of "0" checks mRadio1, "1" checks mRadio2, and
	 * any other value leaves both as they were. A school or address equal to the text "null" is
	 * shown as empty.
	 */
	private void initView(Map<String, String> map) {
		String sName = map.get("schoolName").toString();
		String ads = map.get("address").toString();
		if("0".equals(map.get("sex").toString())){
			mRadio1.setChecked(true);
		}else if("1".equals(map.get("sex").toString())){
			mRadio2.setChecked(true);
		}
		txt_myname.setText(map.get("userName"));
		if("null".equals(map.get("schoolName"))){
			txt_schoolname.setText("");
		}else{
			txt_schoolname.setText(sName);
		}
		if("null".equals(map.get("address"))){
			txt_address.setText("");
		}else{
			txt_address.setText(ads);
		}
	}


	private void setListener() {
		editinfo_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myname = txt_myname.getText().toString();
				sexRadioButton = (RadioButton) findViewById(group.getCheckedRadioButtonId());
				// The checked button's label text is sent as mysex, not the "0"/"1" code the
				// profile is read with. With none checked it is empty.
				mysex = sexRadioButton == null ? "" : sexRadioButton.getText().toString();
				schoolname = txt_schoolname.getText().toString();
				address = txt_address.getText().toString();
				params.put("id", userId);
				params.put("myname",myname);
				params.put("mysex", mysex);
				params.put("schoolname", schoolname);
				params.put("address", address);
				
				// validateInfo returns a Boolean that is compared with equals(true), so submitInfo
				// runs only when all four fields are non-empty.
				if (validateInfo(myname, mysex, schoolname, address)
						.equals(true)) {
					submitInfo();
				}
			}
		});
	}

	private void submitInfo() {
		RestClient.post(RestClient
				.buildUrl("/appcontroller.do?saveMyInfo&"), params,
				new HttpJsonHandler<MultiResult>(EditMyInfoClass.this,
				new HttpCallback<MultiResult>() {
					@Override
					public void onSuccess(MultiResult map) {
						final String result = map.getData().get("success")
								.toString();
						// msg is kept in a field so the runnable below can show the server's
						// message on failure.
						msgError = map.getData().get("msg").toString();
						if ("false".equals(result)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(EditMyInfoClass.this, msgError,
											Toast.LENGTH_LONG).show();
								}
							});
						} else {
							Toast.makeText(EditMyInfoClass.this, "修改成功！",
									Toast.LENGTH_LONG).show();
							getSharedPreferences("userInfo", MODE_PRIVATE);
							Map<String, String> desc = (Map<String, String>) map
									.getData().get("obj");
							// Prints the telNum value from the returned obj to standard output.
							System.out.println("=========="+desc.get("telNum").toString());
							// MyHomeActivity is started without finishing this screen, so back
							// returns here.
							Intent intent = new Intent(EditMyInfoClass.this,
	            					MyHomeActivity.class);
	            			startActivity(intent);
						}
					}

					@Override
					public void onFinish() {

					}
				}, new MultiHandler()));
	}

	private void findViewsById() {
		txt_myname = (TextView) findViewById(R.id.txt_myname);
		txt_schoolname = (TextView) findViewById(R.id.txt_schoolname);
		txt_address = (TextView) findViewById(R.id.txt_address);
		group = (RadioGroup) findViewById(R.id.sexgroup);
		mRadio1 = (RadioButton)findViewById(R.id.radio_man);
		mRadio2 = (RadioButton)findViewById(R.id.radio_woman);
		editinfo_button = (Button) findViewById(R.id.editinfo_button);
		loading =  (LinearLayout) findViewById(R.id.rloading);
	}
	/**
	 * Checks the fields in order and stops at the first empty one, showing a toast for it. With an
	 * empty name and no sex chosen, only the name is reported. Returns true only when all four are
	 * non-empty.
	 */
	private Boolean validateInfo(String myname, String mysex,
			String schoolname, String address) {

		boolean temp = false;
		if (myname.length() == 0) {
			temp = false;
			Toast.makeText(EditMyInfoClass.this, "请输入姓名",
					Toast.LENGTH_LONG).show();
		} else if (mysex.length() == 0) {
			temp = false;
			Toast.makeText(EditMyInfoClass.this, "请选择性别",
					Toast.LENGTH_LONG).show();
		} else if (schoolname.length() == 0) {
			temp = false;
			Toast.makeText(EditMyInfoClass.this, "请输入学校名称",
					Toast.LENGTH_LONG).show();
		} else if (address.length() == 0) {
			temp = false;
			Toast.makeText(EditMyInfoClass.this, "请输入地址或寝室号",
					Toast.LENGTH_LONG).show();
		}else {
			temp = true;
		}
		return temp;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume shows the up arrow, which onOptionsItemSelected turns into a back press.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setTitle("修改个人信息");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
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
}
