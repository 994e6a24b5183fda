/*
 * Drives the account screens end to end against the test server that the TestKit.Server rule
 * provides for each test: login, registration with an SMS code, password recovery and change, the
 * home screen with logout, and profile editing. Tests seed accounts with call(...) straight to the
 * server, then click through activities built by Robolectric and read back toasts, shared
 * preferences and started intents. Anything that goes to the server is awaited by polling with
 * waitFor rather than sleeping. Field checks that refuse input before any request are asserted at
 * once.
 */
package com.mimedor.sdr.ui;

import static com.mimedor.sdr.TestKit.call;
import static com.mimedor.sdr.TestKit.logIn;
import static com.mimedor.sdr.TestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mimedor.sdr.R;
import com.mimedor.sdr.TestKit;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Rule
	public TestKit.Server server = new TestKit.Server();



	/**
	 * The screens keep the logged-in user in the "userInfo" preferences file, opened here in mode
	 * 0 (private); tests read stored fields from it and check that logout empties it.
	 */
	private static SharedPreferences userInfo() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Asks the server directly, without the UI, whether this phone and password log in, so a
	 * password change is confirmed on the server side rather than by a toast alone.
	 */
	private static boolean loginAnswers(String teleno, String pwd) throws Exception {
		return ((JSONObject) call("login", "teleno", teleno, "pwd", pwd)).getBoolean("success");
	}

	@Test
	public void loginStoresTheUserAndRefusesEmptyFields() throws Exception {
		// The server needs a code sent before "registe" accepts the number, so sendMsg comes
		// first; the sex given as "女" is later expected back in preferences as "1".
		call("sendMsg", "teleno", "13800000001");
		call("registe", "regName", "李四", "teleno", "13800000001", "newpwd", "secret1", "sex", "女");
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Empty fields are refused in order, phone first and then password, before any request is
		// made, so each toast is asserted without waiting.
		login.findViewById(R.id.bt_login).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.txt_login_tel, "13800000001");
		login.findViewById(R.id.bt_login).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.txt_login_pwd, "wrong");
		login.findViewById(R.id.bt_login).performClick();
		// A wrong password reaches the server, so the error toast arrives asynchronously and is
		// polled for.
		waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(login, R.id.txt_login_pwd, "secret1");
		login.findViewById(R.id.bt_login).performClick();
		// A good login finishes the screen and starts MainActivity after saving the user's name
		// and sex into userInfo.
		waitFor(() -> login.isFinishing());
		assertEquals("李四", userInfo().getString("userName", null));
		assertEquals("1", userInfo().getString("sex", null));
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void registerAsksForTheCodeAndRefusesAWrongOne() throws Exception {
		final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.txt_regName, "王五");
		type(register, R.id.txt_teleno, "13900000002");
		((RadioButton) register.findViewById(R.id.radio_male)).setChecked(true);
		final Button codeButton = (Button) register.findViewById(R.id.btn_valicode);
		codeButton.performClick();
		// The countdown text on the code button shows the request went out; only after that does
		// the stub hold a code for this number.
		waitFor(() -> codeButton.getText().toString().contains("秒后重新发送"));
		String code = server.stub.smsCode("13900000002");
		// Appending a digit makes the code wrong; the mismatch is caught on the device, so the
		// toast is checked without waiting.
		type(register, R.id.txt_valicode, code + "9");
		type(register, R.id.txt_pwd, "secret2");
		type(register, R.id.txt_cpwd, "secret2");
		register.findViewById(R.id.bt_register).performClick();
		assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
		type(register, R.id.txt_valicode, code);
		register.findViewById(R.id.bt_register).performClick();
		waitFor(() -> register.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted(register).getComponent().getClassName());
		assertEquals("王五", userInfo().getString("userName", null));
		// Registration also logs the user in (MainActivity starts and the name is stored), and the
		// server then accepts the new password.
		assertTrue(loginAnswers("13900000002", "secret2"));
	}

	@Test
	public void forgottenPasswordIsReplaced() throws Exception {
		call("sendMsg", "teleno", "13700000003");
		call("registe", "regName", "赵六", "teleno", "13700000003", "newpwd", "oldpwd1", "sex", "男");
		// A second account gives the test another registered number to swap in after the code was
		// issued.
		call("sendMsg", "teleno", "13700000013");
		call("registe", "regName", "钱七", "teleno", "13700000013", "newpwd", "oldpwd3", "sex", "男");
		final ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		type(forget, R.id.txt_forTel, "13700000003");
		final Button codeButton = (Button) forget.findViewById(R.id.btn_forValicode);
		codeButton.performClick();
		waitFor(() -> codeButton.getText().toString().contains("秒后"));
		type(forget, R.id.txt_forValicode, server.stub.smsCode("13700000003"));
		// The code was requested for ...003 but the form now names ...013, so the check fails: a
		// code only matches the number it was sent to.
		type(forget, R.id.txt_forTel, "13700000013");
		forget.findViewById(R.id.bt_forLogin).performClick();
		assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.txt_forTel, "13700000003");
		forget.findViewById(R.id.bt_forLogin).performClick();
		waitFor(() -> forget.isFinishing());
		Intent next = nextStarted(forget);
		assertEquals(EditPwdActivity.class.getName(), next.getComponent().getClassName());

		// EditPwdActivity is built from the intent ForgetPwdActivity started, so it gets whatever
		// extras identify the account.
		EditPwdActivity edit = Robolectric.buildActivity(EditPwdActivity.class, next).setup().get();
		type(edit, R.id.newpwd, "newpwd2");
		type(edit, R.id.conf_newpwd, "newpwd2");
		edit.findViewById(R.id.editpwd_button).performClick();
		waitFor(() -> "修改密码成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(loginAnswers("13700000003", "newpwd2"));
	}

	@Test
	public void passwordChangesOnlyWithTheOldOne() throws Exception {
		logIn("13600000004", "first11");
		PwdActivity pwd = Robolectric.buildActivity(PwdActivity.class).setup().get();
		type(pwd, R.id.old_pwd, "nope");
		type(pwd, R.id.pwd1, "second2");
		type(pwd, R.id.pwd2, "second2");
		pwd.findViewById(R.id.pwd_button).performClick();
		// Any toast means the server has answered; its text becomes the assertion message if the
		// old password no longer works.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast(), loginAnswers("13600000004", "first11"));
		type(pwd, R.id.old_pwd, "first11");
		pwd.findViewById(R.id.pwd_button).performClick();
		waitFor(() -> "修改密码成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(loginAnswers("13600000004", "second2"));
	}

	@Test
	public void myHomeShowsTheUserAndLogsOut() throws Exception {
		// The account made by logIn is expected to show the name 张三; payState "0" is set in both
		// preferences and the intent and should read as unpaid.
		logIn("13500000005", "pass123");
		userInfo().edit().putString("payState", "0").commit();
		Intent intent = new Intent().putExtra("payState", "0");
		MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class, intent).setup().get();
		assertEquals("学员姓名：张三", ((TextView) home.findViewById(R.id.my_user_name)).getText().toString());
		assertEquals("手机号码：13500000005", ((TextView) home.findViewById(R.id.my_user_number)).getText().toString());
		assertEquals("未支付", ((TextView) home.findViewById(R.id.my_pay_state)).getText().toString());
		home.findViewById(R.id.login_out).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Confirming the logout dialog must clear every entry of userInfo and finish the screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> userInfo().getAll().isEmpty());
		assertTrue(home.isFinishing());
	}

	@Test
	public void myInfoShowsTheProfileAndSavesAnEdit() throws Exception {
		// With no extras and no logged-in user the profile fetch fails, yet the form still
		// validates locally, refusing a missing sex even with name, school and address filled.
		EditMyInfoClass unknown = Robolectric.buildActivity(EditMyInfoClass.class).setup().get();
		waitFor(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
		type(unknown, R.id.txt_myname, "张三");
		type(unknown, R.id.txt_schoolname, "合肥工业大学");
		type(unknown, R.id.txt_address, "南区3栋");
		unknown.findViewById(R.id.editinfo_button).performClick();
		assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());

		JSONObject user = logIn("13400000006", "pass123");
		final MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		// The name label uses the tv_service_area id; the test waits until the asynchronous
		// profile load fills it.
		final TextView name = (TextView) info.findViewById(R.id.tv_service_area);
		waitFor(() -> name.getText().length() > 0);
		assertEquals("姓名：张三", name.getText().toString());
		// A fresh account has no school, so the label holds only its prefix.
		assertEquals("学校：", ((TextView) info.findViewById(R.id.tv_certificate_type)).getText().toString());
		info.findViewById(R.id.btn_apply_order).performClick();
		Intent next = nextStarted(info);
		assertEquals(EditMyInfoClass.class.getName(), next.getComponent().getClassName());

		final EditMyInfoClass edit = Robolectric.buildActivity(EditMyInfoClass.class, next).setup().get();
		final RadioButton man = (RadioButton) edit.findViewById(R.id.radio_man);
		// The edit screen prefills from the server; the radio for man becoming checked shows that
		// load finished.
		waitFor(() -> man.isChecked());
		type(edit, R.id.txt_schoolname, "合肥工业大学");
		edit.findViewById(R.id.editinfo_button).performClick();
		// The address is still empty, so the save is refused locally and no wait is needed.
		assertEquals("请输入地址或寝室号", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.txt_address, "南区3栋");
		((RadioButton) edit.findViewById(R.id.radio_woman)).setChecked(true);
		edit.findViewById(R.id.editinfo_button).performClick();
		waitFor(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Reads the stored profile back from the server: choosing woman saves sex "1", matching
		// the registration case above.
		JSONObject saved = ((JSONObject) call("getMyInfo", "id", user.getString("id"))).getJSONObject("obj");
		assertEquals("合肥工业大学", saved.getString("schoolName"));
		assertEquals("1", saved.getString("sex"));
	}
}
