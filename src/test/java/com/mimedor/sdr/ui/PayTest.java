/*
 * Drives the payment screen through each way of paying and checks the order the server records
 * afterwards. Before each test a user logs in and joins a class, and the preferences a class
 * window would have written are seeded so the payment screens can read them. After each test the
 * WeChat answer is set back to unpaid. payBy opens the payment screen, taps one way and returns
 * the intent of the screen it hands over to; orderStatus reads the order back from the server.
 */
package com.mimedor.sdr.ui;

import static com.mimedor.sdr.TestKit.call;
import static com.mimedor.sdr.TestKit.logIn;
import static com.mimedor.sdr.TestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.mimedor.sdr.R;
import com.mimedor.sdr.TestKit;
import com.mimedor.sdr.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAnswer;
import com.weixin.paydemo.WxPayActivity;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class PayTest {

	/**
	 * JUnit builds a new instance of this class, and with it a new server rule, for every test
	 * method.
	 */
	@Rule
	public TestKit.Server server = new TestKit.Server();
	private JSONObject user;

	@Before
	public void joinAClass() throws Exception {
		user = logIn("13800000030", "pass123");
		// The class id is taken from the server's randomClass answer rather than fixed, so the
		// seeded preferences name a class the server handed out for this user.
		String classId = ((JSONObject) call("randomClass", "userId", user.getString("id"), "schoolId", "1",
				"categoryCode", "1C14")).getJSONObject("obj").getString("classId");
		// what the class pop windows store before they open the payment screen
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit()
				.putString("driveSchoolId", "1").putString("categoryCode", "1C14").putString("categoryType", "C1")
				.putString("price", "4500").putString("classId", classId).putString("trainerId", "")
				.putString("trainerName", "").commit();
	}

	@After
	public void unpaid() {
		// WXAnswer writes a static field, which outlives a single test, so a paid answer set in
		// one test would otherwise carry into the next.
		WXAnswer.paid(false);
	}

	/**
	 * way is the view id of a payment option; the tap must finish the payment screen, because the
	 * method waits for that before reading which screen was started.
	 */
	private Intent payBy(int way) throws Exception {
		Intent intent = new Intent().putExtra("userId", user.getString("id")).putExtra("price", "4500");
		// setup() takes the activity through create, start and resume, so the price view is
		// already filled from the extras when it is checked.
		final PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		assertEquals("4500", ((TextView) pay.findViewById(R.id.txt_price)).getText().toString());
		pay.findViewById(way).performClick();
		waitFor(() -> pay.isFinishing());
		return shadowOf(pay).getNextStartedActivity();
	}

	private String orderStatus() throws Exception {
		// The tests expect status "0" while a payment is incomplete and "1" once it is paid.
		return ((JSONObject) call("getMyOrder", "userId", user.getString("id"))).getJSONObject("obj").getString("status");
	}

	@Test
	public void alipayAndWechatStandInsAnswerUnpaid() throws Exception {
		Intent alipay = payBy(R.id.pay_alipay);
		assertEquals(PayDemoActivity.class.getName(), alipay.getComponent().getClassName());
		// Creating the Alipay screen is enough to produce its unfinished-payment toast; no tap is
		// needed.
		Robolectric.buildActivity(PayDemoActivity.class, alipay).setup();
		assertEquals("支付宝支付未完成", ShadowToast.getTextOfLatestToast());
		assertEquals("0", orderStatus());

		Intent wechat = payBy(R.id.pay_weixin);
		assertEquals(WxPayActivity.class.getName(), wechat.getComponent().getClassName());
		WxPayActivity wx = Robolectric.buildActivity(WxPayActivity.class, wechat).setup().get();
		// The pay button is found by position: the second child of the root view inside the
		// content frame.
		ViewGroup content = (ViewGroup) wx.findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
		Intent result = shadowOf(wx).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), result.getComponent().getClassName());
		// With the answer still at user-cancel, the entry screen shows the cancel toast and the
		// order stays at "0".
		Robolectric.buildActivity(WXPayEntryActivity.class, result).setup();
		assertEquals("支付操作已取消！", ShadowToast.getTextOfLatestToast());
		assertEquals("0", orderStatus());

		WXAnswer.paid(true);
		// Only the static answer differs from the launch above, and the same result intent now
		// ends in a paid order.
		Robolectric.buildActivity(WXPayEntryActivity.class, result).setup();
		// The success toast is waited for rather than read at once, unlike the cancel toast, and
		// status "1" is checked only after it appears.
		waitFor(() -> "订单支付成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", orderStatus());
	}

	@Test
	public void instalmentsTakeTheRegionAndSaveTheRequest() throws Exception {
		Intent fenqi = payBy(R.id.pay_fenqi);
		assertEquals(PayFenqiActivity.class.getName(), fenqi.getComponent().getClassName());
		final PayFenqiActivity form = Robolectric.buildActivity(PayFenqiActivity.class, fenqi).setup().get();
		final EditText name = (EditText) form.findViewById(R.id.fuser_name);
		// The name field is filled after the form is shown, so the test waits for it before
		// touching the form.
		waitFor(() -> name.getText().length() > 0);
		Spinner provinces = (Spinner) form.findViewById(R.id.ddlProvence);
		assertEquals(3, provinces.getAdapter().getCount());
		// Idling the main looper runs the pending selection work, so the city spinner is refilled
		// before it is read.
		provinces.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		Spinner cities = (Spinner) form.findViewById(R.id.ddlCity);
		// City adapter items are maps whose "city" key holds the name.
		assertEquals("南京市", ((Map<?, ?>) cities.getAdapter().getItem(0)).get("city"));
		((Spinner) form.findViewById(R.id.ddlRecord)).setSelection(2);
		((EditText) form.findViewById(R.id.user_school)).setText("合肥学院");
		((EditText) form.findViewById(R.id.user_adress)).setText("西区");
		form.findViewById(R.id.fenqi_button).performClick();
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		// The saved info shows the typed school name, the record spinner's position 2 as
		// schoolLevel "2", and payStyle "3" for instalments.
		assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		JSONObject saved = ((JSONObject) call("getMyInfo", "id", user.getString("id"))).getJSONObject("obj");
		assertEquals("合肥学院", saved.getString("schoolName"));
		assertEquals("2", saved.getString("schoolLevel"));
		assertEquals("3", saved.getString("payStyle"));
	}

	@Test
	public void offlineAfterTheTrainerRoute() throws Exception {
		// joinAClass wrote "driveSchoolId", not "schoolId"; removing the key makes sure no
		// schoolId is set on this route.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().remove("schoolId").commit();
		Intent detailIntent = new Intent().putExtra("userId", user.getString("id")).putExtra("trainerId", "15");
		final TrainerDetailActivity detail = Robolectric.buildActivity(TrainerDetailActivity.class, detailIntent).setup().get();
		final TextView price = (TextView) detail.findViewById(R.id.txt_trprice);
		// The detail screen loads asynchronously; the wait needs the price text and a rating
		// button that is not visible (0 is View.VISIBLE).
		waitFor(() -> price.getText().length() > 0 && detail.findViewById(R.id.btn_toscore).getVisibility() != 0);
		// A price option and a car option are picked before pay is tapped; the grade then travels
		// in the pay intent's gradeName extra.
		detail.findViewById(R.id.price_2).performClick();
		detail.findViewById(R.id.chexing_qr).performClick();
		detail.findViewById(R.id.btn_paytrainer).performClick();
		Intent payIntent = shadowOf(detail).getNextStartedActivity();
		assertEquals("快速班", payIntent.getStringExtra("gradeName"));

		// Here the payment screen gets the trainer screen's intent, not the extras payBy builds.
		final PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
		pay.findViewById(R.id.pay_offline).performClick();
		waitFor(() -> pay.isFinishing());
		Intent offline = shadowOf(pay).getNextStartedActivity();
		assertEquals(PayOfflineActivity.class.getName(), offline.getComponent().getClassName());
		// With no schoolId in the preferences, the extra arrives as an empty string, not null.
		assertEquals("", offline.getStringExtra("schoolId"));
		Activity done = Robolectric.buildActivity(PayOfflineActivity.class, offline).setup().get();
		done.findViewById(R.id.confirm_button).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
		JSONObject order = ((JSONObject) call("getMyOrder", "userId", user.getString("id"))).getJSONObject("obj");
		// The order name is also the failure message, so a mismatch prints it.
		assertTrue(order.getString("orderName"), order.getString("orderName").contains("快速班"));
		// An offline payment is recorded with payStyle "4".
		assertEquals("4", order.getString("payStyle"));
	}
}
