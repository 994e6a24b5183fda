/*
 * Checks that phone and password are filled in, then posts them to the login action. On success it
 * writes the returned user into the "userInfo" preferences that ApplicationEx reads. When the
 * intent's "flag" extra is "1", it only finishes, so the calling screen shows again; otherwise it
 * opens MainActivity with the user id. A reply whose success field is "false" only shows the
 * server's msg. The register and forgotten-password buttons open their own screens.
 */
package com.mimedor.sdr.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mimedor.sdr.R;
import com.mimedor.sdr.ui.base.handler.HttpCallback;
import com.mimedor.sdr.ui.base.handler.HttpJsonHandler;
import com.mimedor.sdr.ui.base.handler.MultiHandler;
import com.mimedor.sdr.ui.base.model.MultiResult;
import com.mimedor.sdr.ui.http.RestClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录. With the extra flag "1" it returns to the screen that asked; otherwise it opens the main
 * screen.
 */
@SuppressLint("NewApi")
public class LoginActivity extends Activity {

	private EditText txt_teleno, txt_pwd;
	/**
	 * Reused across attempts; each valid tap overwrites both keys before login, so old values are
	 * never sent.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		txt_teleno = (EditText) findViewById(R.id.txt_login_tel);
		txt_pwd = (EditText) findViewById(R.id.txt_login_pwd);
		findViewById(R.id.bt_login).setOnClickListener(clickListener);
		findViewById(R.id.bt_to_register).setOnClickListener(clickListener);
		findViewById(R.id.bt_forget_pwd).setOnClickListener(clickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setTitle("登录");
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_login:
				String teleno = txt_teleno.getText().toString();
				String pwd = txt_pwd.getText().toString();
				// An empty field stops here with a toast and nothing is sent; the phone is checked
				// first, so with both fields empty only its message appears.
				if (teleno.length() == 0) {
					Toast.makeText(LoginActivity.this, "请输入手机号码", Toast.LENGTH_LONG).show();
				} else if (pwd.length() == 0) {
					Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
				} else {
					params.put("teleno", teleno);
					params.put("pwd", pwd);
					login();
				}
				break;
			case R.id.bt_to_register:
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
				break;
			case R.id.bt_forget_pwd:
				startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
				break;
			}
		}
	};

	private void login() {
		RestClient.post(RestClient.buildUrl("/appcontroller.do?login&"), params, new HttpJsonHandler<MultiResult>(this, new HttpCallback<MultiResult>() {
					@Override
					public void onSuccess(MultiResult map) {
						// Expects the reply data to hold success and msg.
						String result = map.getData().get("success").toString();
						String msg = map.getData().get("msg").toString();
						// Only the exact text "false" counts as failure; any other value, such as
						// "true", goes on to store the user.
						if ("false".equals(result)) {
							Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
							return;
						}
						// obj is read as a map of strings; its id and passWord are stored below
						// under the keys userId and apppwd, which getLoginUserId and getPassword
						// read.
						Map<String, String> desc = (Map<String, String>) map.getData().get("obj");
						SharedPreferences.Editor editor = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
						// Keys are copied as named; a key missing from obj gives putString a null
						// value, which removes it, so its getter returns "".
						for (String key : new String[] { "telNum", "sex", "userName", "schoolName", "address",
								"categoryCode", "categoryType", "carName", "gradeName", "driveSchoolId",
								"classId", "payState", "payStyle" }) {
							editor.putString(key, desc.get(key));
						}
						editor.putString("userId", desc.get("id"));
						editor.putString("apppwd", desc.get("passWord"));
						// commit writes before the next screen starts, so MainActivity's
						// getLoginUserId already sees the new id.
						editor.commit();
						// A missing flag does not equal "1", so a plain launch opens MainActivity.
						if (!"1".equals(getIntent().getStringExtra("flag"))) {
							Intent intent = new Intent(LoginActivity.this, MainActivity.class);
							intent.putExtra("userId", desc.get("id"));
							startActivity(intent);
						}
						// Finishes in both cases, so back never returns to the login form.
						finish();
					}

					@Override
					public void onFinish() {
					}
				}, new MultiHandler()));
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
}
