/*
 * Runs a sign-up screen: it asks the server for an SMS code for the entered phone number, checks
 * the form locally and then posts the registration. The code button records the number in
 * teleparam and calls shortMsg, which stores the code the server returns in shortmsg and starts a
 * 90-second TimeCount that locks the button. The register button copies the fields into params and
 * calls register only if validateRegistInfo passes. A successful registration saves the returned
 * user record in the "userInfo" preferences, opens MainActivity with the user id and closes this
 * screen.
 */
package com.mimedor.sdr.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.mimedor.sdr.R;
import com.mimedor.sdr.ui.base.handler.HttpCallback;
import com.mimedor.sdr.ui.base.handler.HttpJsonHandler;
import com.mimedor.sdr.ui.base.handler.MultiHandler;
import com.mimedor.sdr.ui.base.model.MultiResult;
import com.mimedor.sdr.ui.http.RestClient;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class RegisterActivity extends Activity {

	private Button btn_valicode, btnRegister;// 短信验证码按钮
	private EditText txt_regName, txt_teleno, txt_valicode, tpsw, tcpsw;
	/** 定义变量 性别 **/
	private RadioGroup group;
	private RadioButton sexRadioButton;
	/** 定义性别选择按钮 **/
	private RadioButton mRadio1, mRadio2;
	/** 定义等待 动画 **/
	private LinearLayout loading;
	/**
	 * Form values are copied into these fields on each button press; shortmsg holds the code from
	 * the last SMS response and msgError the last registration message shown.
	 */
	private String regName, teleno, valicode, sex, pwd, cpwd, msgError = "", shortmsg = "";
	/**
	 * Accepts exactly 11 digits starting with 1 and a second digit from 3, 4, 5, 7 or 8:
	 * "13812345678" matches, "12812345678" does not.
	 */
	String telRegex = "[1][34578]\\d{9}";
	/**
	 * Body of the registration request. It is filled with regName, teleno, newpwd and sex before
	 * validation runs, so it holds the latest inputs even when validation rejects them; the SMS
	 * code is not sent.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	/**
	 * Holds the number last submitted for a code; validateRegistInfo compares the form number
	 * against it, so editing the number after requesting a code makes the code check fail.
	 */
	private Map<String, String> teleparam = new HashMap<String, String>();
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Runs for 90000 ms and ticks every 1000 ms, giving 90 one-second ticks while the code
		// button stays locked.
		time = new TimeCount(90000, 1000);
		findViewsById();
		setListener();
		setMsgListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the up arrow without the app icon or logo; pressing it is routed to onBackPressed
		// by onOptionsItemSelected.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setTitle("注册");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	private void setListener() {
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				regName = txt_regName.getText().toString();
				teleno = txt_teleno.getText().toString();
				// 得到选中的性别按钮
				sexRadioButton = (RadioButton) findViewById(group.getCheckedRadioButtonId());
				sex = sexRadioButton == null ? "" : sexRadioButton.getText().toString();
				valicode = txt_valicode.getText().toString();
				pwd = tpsw.getText().toString();
				cpwd = tcpsw.getText().toString();
				params.put("regName", regName);
				params.put("teleno", teleno);
				params.put("newpwd", pwd);
				params.put("sex", sex);
				// validateRegistInfo toasts the first problem it finds and returns false, so only
				// a fully valid form reaches register().
				if (validateRegistInfo(regName, teleno, sex, valicode, pwd, cpwd).equals(true)) {
					register();
				}

			}
		});
	}
	private void setMsgListener() {
		btn_valicode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				teleno = txt_teleno.getText().toString();
				// The number is recorded here even before shortMsg checks its format, so a later
				// code check compares against whatever was typed at this click.
				teleparam.put("teleno", teleno);
				shortMsg();
			}
		});
	}
	private void shortMsg() {
		if (teleno.length() > 0 && teleno.matches(telRegex)) {
			teleparam.put("teleno", teleno);
			// The request is sent only for a number matching telRegex; any other input just shows
			// a toast and no timer starts.
			RestClient.post(RestClient.buildUrl("/appcontroller.do?sendMsg&"), teleparam, new HttpJsonHandler<MultiResult>(this, new HttpCallback<MultiResult>() {
						@Override
						public void onSuccess(MultiResult map) {
							// Each of success, obj and msg must be present in the response data,
							// or toString throws a NullPointerException.
							final String result = map.getData().get("success").toString();
							// The code is stored before the success flag is checked, so a failed
							// request still replaces the previous code.
							shortmsg = map.getData().get("obj").toString();
							final String msg = map.getData().get("msg").toString();
							if ("false".equals(result)) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_LONG).show();
									}
								});
							} else {
								// Starting the countdown is what disables the code button until
								// TimeCount.onFinish re-enables it.
								time.start();
							}
						}
						@Override
						public void onFinish() {
							// Hides the loading panel after the request, whether or not this
							// request had shown it.
							loading.setVisibility(View.GONE);
						}

					}, new MultiHandler()));

		} else {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
		}
	}
	// 提交注册信息
	private void register() {
		// Shown before posting and hidden again by the callback's onFinish.
		loading.setVisibility(View.VISIBLE);
		RestClient.post(RestClient.buildUrl("/appcontroller.do?registe&"), params, new HttpJsonHandler<MultiResult>(this, new HttpCallback<MultiResult>() {
					@Override
					public void onSuccess(MultiResult map) {
						final String result = map.getData().get("success").toString();
						msgError = map.getData().get("msg").toString();
						if ("false".equals(result)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(RegisterActivity.this, msgError, Toast.LENGTH_LONG).show();
								}
							});
						} else {
							Toast.makeText(RegisterActivity.this, msgError, Toast.LENGTH_LONG).show();

							// Saves the returned user record under "userInfo"; every key read from
							// desc must be present or toString throws and nothing is committed.
							SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							// The obj entry is cast unchecked to a string map; any other type
							// fails here at runtime.
							Map<String, String> desc = (Map<String, String>) map.getData().get("obj");
							System.out.println("==========" + desc.get("telNum").toString());
							editor.putString("userId", desc.get("id").toString());
							editor.putString("telNum", desc.get("telNum").toString());
							editor.putString("sex", desc.get("sex").toString());
							editor.putString("userName", desc.get("userName").toString());
							editor.putString("apppwd", desc.get("passWord").toString());
							editor.putString("schoolName", desc.get("schoolName").toString());
							editor.putString("address", desc.get("address").toString());
							editor.putString("categoryCode", desc.get("categoryCode").toString());
							editor.putString("categoryType", desc.get("categoryType").toString());
							editor.putString("carName", desc.get("carName").toString());
							editor.putString("gradeName", desc.get("gradeName").toString());
							editor.putString("driveSchoolId", desc.get("driveSchoolId").toString());
							editor.putString("classId", desc.get("classId").toString());
							editor.putString("payState", desc.get("payState").toString());
							// commit writes synchronously, so the record is stored before
							// MainActivity is started.
							editor.commit();

							Bundle bundle = new Bundle();
							bundle.putString("userId", desc.get("id").toString());
							Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
							// Stops the countdown so its callbacks no longer touch the code button
							// once this screen finishes.
							time.cancel();
							finish();
						}
					}

					@Override
					public void onFinish() {
						loading.setVisibility(View.GONE);
					}

				}, new MultiHandler()));
	}

	private void findViewsById() {
		txt_regName = (EditText) findViewById(R.id.txt_regName);
		txt_teleno = (EditText) findViewById(R.id.txt_teleno);
		txt_valicode = (EditText) findViewById(R.id.txt_valicode);
		group = (RadioGroup) findViewById(R.id.radioGroup);
		tpsw = (EditText) findViewById(R.id.txt_pwd);
		tcpsw = (EditText) findViewById(R.id.txt_cpwd);
		mRadio1 = (RadioButton) findViewById(R.id.radio_male);
		mRadio2 = (RadioButton) findViewById(R.id.radio_female);
		btn_valicode = (Button) findViewById(R.id.btn_valicode);
		btnRegister = (Button) findViewById(R.id.bt_register);
		loading = (LinearLayout) findViewById(R.id.rloading);
	}

	/**
	 * Checks run in a fixed order: name, phone presence and format, gender, code presence and
	 * match, password presence and length, confirmation presence and equality.
	 */
	private Boolean validateRegistInfo(String regName, String teleno, String sex, String valicode, String password, String cpassword) {
		if (regName.length() == 0) {
			Toast.makeText(RegisterActivity.this, "请输入姓名", Toast.LENGTH_LONG).show();
			return false;
		} else if (teleno.length() == 0) {
			Toast.makeText(RegisterActivity.this, "请输入手机号码", Toast.LENGTH_LONG).show();
			return false;
		} else if (!teleno.matches(telRegex)) {
			Toast.makeText(RegisterActivity.this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
			return false;
		} else if (sex.length() == 0) {
			Toast.makeText(RegisterActivity.this, "请选择性别", Toast.LENGTH_LONG).show();
			return false;
		} else if (valicode.length() == 0) {
			Toast.makeText(RegisterActivity.this, "请输入短信验证码", Toast.LENGTH_LONG).show();
			return false;
		} else if (!valicode.equals(shortmsg) || !teleno.equals(teleparam.get("teleno"))) {
			Toast.makeText(RegisterActivity.this, "短信验证码错误", Toast.LENGTH_LONG).show();
			return false;
		} else if (password.length() == 0) {
			Toast.makeText(RegisterActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
			return false;
		} else if (password.length() < 6) {
			Toast.makeText(RegisterActivity.this, "密码最短为6位", Toast.LENGTH_LONG).show();
			return false;
		} else if (cpassword.length() == 0) {
			Toast.makeText(RegisterActivity.this, "请确认密码", Toast.LENGTH_LONG).show();
			return false;
		} else if (!password.equals(cpassword)) {
			Toast.makeText(RegisterActivity.this, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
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

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		/**
		 * Being a non-static inner class, the timer reaches the activity's btn_valicode from both
		 * callbacks.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the button label, makes it clickable again and resets its colour after the
			// countdown ends.
			btn_valicode.setText("重获验证码");
			btn_valicode.setClickable(true);
			btn_valicode.setBackgroundColor(Color.parseColor("#4EB84A"));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_valicode.setBackgroundColor(Color.parseColor("#FF9900"));
			btn_valicode.setClickable(false);
			// Integer division truncates, so 89500 ms left shows as 89 seconds.
			btn_valicode.setText("(" + millisUntilFinished / 1000 + ") 秒后重新发送");
		}
	}

}
