/*
 * Recovers an account by SMS: the user requests a code for a phone number, types it back, and on a
 * match the app fetches the user's profile and opens EditPwdActivity. sendForgetMsg posts the
 * number and keeps the returned obj as shortmsg, the code to compare against, while teleparam
 * remembers which number it was sent to. The login button checks the typed code and number against
 * those two values on the device, and only then does forLogin post to getMyInfoByTel. On success
 * the profile goes into the userInfo preferences, five fields travel as extras to EditPwdActivity,
 * and the countdown that locks the resend button is cancelled.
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
public class ForgetPwdActivity extends Activity {
	/**
	 * Last number read from the phone field; both buttons overwrite it before use.
	 */
	String teleno = "";
	private EditText txt_forTel,txt_forValicode;
	private Button btn_forValicode, bt_forLogin;
	/**
	 * Code returned by the server for the last send request. It stays empty until a send succeeds,
	 * and validation rejects an empty entry first, so no typed code can match before then.
	 */
	private String shortmsg = "";
	private String errormsg = "";
	private LinearLayout loading;
	private TimeCount time;

	/**
	 * Eleven digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more. String.matches needs the
	 * whole text to match, so 13912345678 passes while 12912345678 or a twelve-digit entry fails.
	 */
	String telRegex = "[1][34578]\\d{9}";
	private Map<String, String> params = new HashMap<String, String>();
	private Map<String, String> teleparam = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpwd);

		txt_forTel = (EditText) findViewById(R.id.txt_forTel);
		txt_forValicode = (EditText) findViewById(R.id.txt_forValicode);
		btn_forValicode = (Button) findViewById(R.id.btn_forValicode);
		bt_forLogin = (Button) findViewById(R.id.bt_forLogin);
		loading = (LinearLayout) findViewById(R.id.floading);
		
		// 90 seconds in 1-second ticks; the same timer object is restarted after each successful
		// send.
		time = new TimeCount(90000, 1000);

		setListener();

		setMsgListener();

	}

	private void setMsgListener() {
		btn_forValicode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				teleno = txt_forTel.getText().toString();
				sendForgetMsg();

			}
		});

	}

	private void sendForgetMsg() {
		if (teleno.length() <= 0 || !teleno.matches(telRegex)) {
			Toast.makeText(ForgetPwdActivity.this, "请输入正确的手机号码",
					Toast.LENGTH_LONG).show();

		} else
		{
			// Recorded before the request so validateRegistInfo can later tell whether the code
			// belongs to the number now in the field.
			teleparam.put("teleno", teleno);
			RestClient.post(
					RestClient.buildUrl("/appcontroller.do?sendForgetMsg&"),
					teleparam,
					new HttpJsonHandler<MultiResult>(ForgetPwdActivity.this,
							new HttpCallback<MultiResult>() {

								@Override
								public void onSuccess(MultiResult map) {
									// success, obj and msg are each read with toString before
									// branching, so the reply needs all three keys.
									String result = map.getData().get("success")
											.toString();
									shortmsg = map.getData().get("obj")
											.toString();
									final String msg = map.getData().get("msg")
											.toString();
									if ("false".equals(result)) {
										ForgetPwdActivity.this
												.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														Toast.makeText(
																ForgetPwdActivity.this,
																msg,
																Toast.LENGTH_LONG)
																.show();
													}
												});

									} else {
										// A returned obj of "0" leaves the resend button unlocked;
										// any other value starts the 90-second lockout.
										if (!"0".equals(shortmsg)) {
											time.start();
										}
									}
								}

								@Override
								public void onFinish() {
								}
							}, new MultiHandler()));
		}

	}

	private void setListener() {
		bt_forLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				teleno = txt_forTel.getText().toString();
				String vcode = txt_forValicode.getText().toString();
				// Only the number is sent to getMyInfoByTel; the code is checked on the device.
				params.put("teleno", teleno);


				// equals(true) autoboxes true and compares it with the returned Boolean, so this
				// simply tests for a true result.
				if (validateRegistInfo(teleno, vcode).equals(true)) {
					forLogin();
				}
			}
		});
	}

	private Boolean validateRegistInfo(String teleno,  String valicode) {
		if (teleno.length() == 0) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
			return false;
		} else if (valicode.length() == 0) {
			Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_LONG).show();
			return false;
		} else if (!valicode.equals(shortmsg) || !teleno.equals(teleparam.get("teleno"))) {
			Toast.makeText(this, "短信验证码错误", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	private void forLogin() {
		loading.setVisibility(View.VISIBLE);
		RestClient
				.post(RestClient.buildUrl("/appcontroller.do?getMyInfoByTel&"),
						params,
						new HttpJsonHandler<MultiResult>(ForgetPwdActivity.this,
								new HttpCallback<MultiResult>() {

									@Override
									public void onSuccess(MultiResult map) {

										String result = map.getData()
												.get("success").toString();
										errormsg = map.getData().get("msg")
												.toString();

										// Any success value other than the string "false" takes
										// the profile branch; the msg text is shown in both cases.
										if ("false".equals(result)) {

											ForgetPwdActivity.this
													.runOnUiThread(new Runnable() {
														@Override
														public void run() {
															Toast.makeText(ForgetPwdActivity.this,
																			errormsg,
																			Toast.LENGTH_LONG)
																	.show();
														}
													});

										} else
										{
											Toast.makeText(
													ForgetPwdActivity.this,
													errormsg, Toast.LENGTH_LONG)
													.show();
											SharedPreferences sp = getSharedPreferences(
													"userInfo",
													Activity.MODE_PRIVATE);
											SharedPreferences.Editor editor = sp.edit();

											// obj holds the profile map, and each field below is
											// read with toString, so every listed key has to be
											// present.
											Map<String, String> desc = (Map<String, String>) map
													.getData().get("obj");

											System.out.println("=========="
													+ desc.get("telNum")
															.toString());
											editor.putString("userId", desc
													.get("id").toString());
											editor.putString("telNum", desc
													.get("telNum").toString());

											editor.putString("sex", desc
													.get("sex").toString());
											editor.putString("userName", desc
													.get("userName").toString());
											editor.putString("apppwd", desc
													.get("passWord").toString());
											editor.putString("schoolName", desc
													.get("schoolName")
													.toString());
											editor.putString("address", desc
													.get("address").toString());
											editor.putString("driveSchoolId",
													desc.get("driveSchoolId")
															.toString());
											editor.putString("categoryCode",
													desc.get("categoryCode")
															.toString());
											editor.putString("classId",
													desc.get("classId")
															.toString());
											editor.putString("payState", desc
													.get("payState").toString());
											editor.putString("payStyle", desc
													.get("payStyle").toString());
											editor.commit();

											// EditPwdActivity reads exactly these five extras and
											// saves them again after the password change.
											Bundle bundle = new Bundle();
											bundle.putString("userId", desc
													.get("id").toString());
											bundle.putString("telNum", desc
													.get("telNum").toString());
											bundle.putString("userName", desc.get("userName").toString());
											bundle.putString("payState", desc.get("payState").toString());
											bundle.putString("payStyle", desc.get("payStyle").toString());

											Intent intent = new Intent(
													ForgetPwdActivity.this,
													EditPwdActivity.class);
											intent.putExtras(bundle);

											startActivity(intent);
											// Cancelling stops further onTick calls on the button
											// of a finishing activity.
											time.cancel();
											ForgetPwdActivity.this.finish();

										}
									}

									@Override
									public void onFinish() {
										loading.setVisibility(View.GONE);
									}
								}, new MultiHandler()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setTitle("忘记密码");

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onWindowFocusChanged(boolean arg0) {
	}
	/**
	 * Drives the resend button. While it runs, the button gets one background, can't be clicked
	 * and shows the whole seconds left; when it ends, the button gets another background and
	 * becomes clickable again.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_forValicode.setText("重获验证码");
			btn_forValicode.setClickable(true);
			btn_forValicode.setBackgroundColor(Color.parseColor("#4EB84A"));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_forValicode.setBackgroundColor(Color.parseColor("#FF9900"));
			btn_forValicode.setClickable(false);
			// Integer division drops the fraction, e.g. 45900 ms left shows (45).
			btn_forValicode.setText("(" + millisUntilFinished / 1000
					+ ") 秒后重新发送");
		}
	}

}
