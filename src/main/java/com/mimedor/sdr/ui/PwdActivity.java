/*
 * Change-password screen. onCreate loads the stored user id and password from the "userInfo"
 * preferences, and the button then checks the three fields locally, in a fixed order. When all
 * checks pass, it posts the old, new and confirmation values to editPass. On a "true" success flag
 * it stores the new password locally and closes the screen.
 */
package com.mimedor.sdr.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mimedor.sdr.R;
import com.mimedor.sdr.ui.base.handler.HttpCallback;
import com.mimedor.sdr.ui.base.handler.HttpJsonHandler;
import com.mimedor.sdr.ui.base.handler.MapHandler;
import com.mimedor.sdr.ui.http.RestClient;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class PwdActivity extends FragmentActivity {
	private Button optBtn;
	private EditText oldPwd, pwd1, pwd2;
	String userId = "";
	String oldPass="";
	private Bundle args;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_pwd);
		oldPwd = (EditText) this.findViewById(R.id.old_pwd);
		pwd1 = (EditText) this.findViewById(R.id.pwd1);
		pwd2 = (EditText) this.findViewById(R.id.pwd2);
		args = this.getIntent().getExtras();
		SharedPreferences settings = this.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// If the preferences are empty, userId and oldPass keep "". The first check then still
		// rejects an empty old-password field, and any non-empty entry fails the match against "".
		if (!settings.getAll().isEmpty()) {
			userId = settings.getAll().get("userId").toString();
			oldPass=settings.getAll().get("apppwd").toString();
		}
		optBtn = (Button) this.findViewById(R.id.pwd_button);
		optBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order, and only the first failing one shows its toast. For
				// example, a correct old password with an empty first new field stops at "enter
				// new password", and the second new field is never looked at.
				if (oldPwd.getText().length() <= 0) {
					Toast.makeText(PwdActivity.this, "请输入原密码！",
							Toast.LENGTH_LONG).show();
				} else if(!oldPass.equals(oldPwd.getText().toString())){
					Toast.makeText(PwdActivity.this, "旧密码输入错误！",
							Toast.LENGTH_LONG).show();
				} else if (pwd1.getText().length() <= 0) {
					Toast.makeText(PwdActivity.this, "请输入新密码！",
							Toast.LENGTH_LONG).show();
				} else if (pwd2.getText().length() <= 0) {
					Toast.makeText(PwdActivity.this, "请再次输入新密码！",
							Toast.LENGTH_LONG).show();
				} else {
					String p1 = pwd1.getText().toString();
					String p2 = pwd2.getText().toString();
					// Both new fields must be non-empty and equal before any request is built.
					if (!p1.equals(p2)) {
						Toast.makeText(PwdActivity.this, "新密码不一致！",
								Toast.LENGTH_LONG).show();
					} else {
						// 主逻辑
						Map<String, String> params = new HashMap<String, String>();
						params.put("userId", userId);
						params.put("ordinpwd", oldPwd.getText().toString());
						params.put("newpwd", pwd1.getText().toString());
						params.put("confirmpwd", pwd2.getText().toString());
						RestClient.post(RestClient.buildUrl("/appcontroller.do?editPass&"), params,
								new HttpJsonHandler<Map<String,String>>(PwdActivity.this,
								new HttpCallback<Map<String,String>>() {
									@Override
									public void onSuccess(Map<String,String> map) {
										// Success is a string comparison with "true". Any other
										// value, or a missing "success" key, is reported as
										// failure and the screen stays open.
										if("true".equals(map.get("success"))){
											Toast.makeText(PwdActivity.this, "修改密码成功！",
													Toast.LENGTH_LONG).show();
											// Replacing "apppwd" keeps the local old-password
											// check in step with the server, so the next change
											// must use the new password.
											getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
													.putString("apppwd", pwd1.getText().toString()).commit();
											finish();
										}else{
											Toast.makeText(PwdActivity.this, "修改密码失败！",
													Toast.LENGTH_LONG).show();
										}
									}

									@Override
									public void onFinish() {
									}
								}, new MapHandler()));
						}
					}
			}
		});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The action bar is set up in onResume, so the title and up button are reapplied whenever
		// the screen returns.
		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setHomeButtonEnabled(true);

		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayUseLogoEnabled(false);
		mActionBar.setTitle("修改密码");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;
		switch (item.getItemId()) {
		// The up button behaves exactly like the back key.
		case android.R.id.home:
			onBackPressed();
			consumed = true;
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}

		return consumed;

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}
}
