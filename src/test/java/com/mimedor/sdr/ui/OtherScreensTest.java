/*
 * Covers the remaining screens: the training-ground list and one ground's detail, the partner join
 * form, the signup field checks and the plain info screens, and the WeChat entry activity. Each
 * test builds activities with Robolectric against the TestKit.Server stub and checks toasts,
 * action bar titles, started intents and what the stub recorded.
 */
package com.mimedor.sdr.ui;

import static com.mimedor.sdr.TestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mimedor.sdr.R;
import com.mimedor.sdr.TestKit;
import com.mimedor.sdr.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	@Rule
	public TestKit.Server server = new TestKit.Server();

	@Test
	public void trainingGroundsAndOneGroundsDetail() throws Exception {
		final Activity places = Robolectric.buildActivity(TrainingPlaceActivity.class).setup().get();
		// Runs work posted during setup before the pull, so the list is ready.
		shadowOf(Looper.getMainLooper()).idle();
		final ListView list = (ListView) places.findViewById(R.id.trainplace_list);
		TestKit.pull(list);
		// The stub serves three grounds, plus the header and footer rows.
		assertEquals(3 + 2, list.getAdapter().getCount());
		assertEquals("长江西路训练场", ((TextView) list.getChildAt(1).findViewById(R.id.tv_palce_name)).getText().toString());
		// Position 2 is the second ground, whose name the detail screen is expected to show.
		list.performItemClick(list.getChildAt(2), 2, 0);
		Intent detail = shadowOf(places).getNextStartedActivity();
		assertEquals(PlaceDetailActivity.class.getName(), detail.getComponent().getClassName());

		Activity place = Robolectric.buildActivity(PlaceDetailActivity.class, detail).setup().get();
		final TextView name = (TextView) place.findViewById(R.id.txt_placename);
		final ImageView picture = (ImageView) place.findViewById(R.id.iv_place_pic);
		// Text and picture load asynchronously and apart; a BitmapDrawable in the image view means
		// the picture finished.
		waitFor(() -> name.getText().length() > 0 && picture.getDrawable() instanceof BitmapDrawable);
		assertEquals("徽州大道训练场", name.getText().toString());
		assertEquals("科目三道路训练，路线覆盖考试线路", ((TextView) place.findViewById(R.id.txt_placedisp)).getText().toString());
	}

	@Test
	public void aPartnerJoinsIn() throws Exception {
		Activity memo = Robolectric.buildActivity(SignupMemoActivity.class).setup().get();
		memo.findViewById(R.id.join_in).performClick();
		Intent next = shadowOf(memo).getNextStartedActivity();
		assertEquals(JoininActivity.class.getName(), next.getComponent().getClassName());
		final Activity join = Robolectric.buildActivity(JoininActivity.class, next).setup().get();
		((EditText) join.findViewById(R.id.join_name)).setText("钱七");
		// With only the name filled, the phone is the first field refused, locally, so no wait is
		// needed.
		join.findViewById(R.id.joinin_button).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) join.findViewById(R.id.join_tele)).setText("13800000050");
		((EditText) join.findViewById(R.id.join_adress)).setText("A88");
		join.findViewById(R.id.joinin_button).performClick();
		waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The stub records exactly one partner submission, and the text of the join_adress field
		// is stored under vCode.
		assertEquals(1, server.stub.partners.size());
		assertEquals("13800000050", server.stub.partners.get(0).get("partnerTeleno"));
		assertEquals("A88", server.stub.partners.get(0).get("vCode"));
	}

	@Test
	public void signupChecksItsFieldsAndTheInfoScreensOpen() {
		Activity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
		// Checks run name first, then (after phone and password) the missing confirmation, then
		// equality: "abc124" differs from "abc123" only in its last character.
		signup.findViewById(R.id.opt_button1).performClick();
		assertEquals("请输入姓名！", ShadowToast.getTextOfLatestToast());
		((EditText) signup.findViewById(R.id.user_name)).setText("孙八");
		((EditText) signup.findViewById(R.id.tele_num)).setText("13800000051");
		((EditText) signup.findViewById(R.id.pwd1)).setText("abc123");
		signup.findViewById(R.id.opt_button1).performClick();
		assertEquals("请再次输入新密码！", ShadowToast.getTextOfLatestToast());
		((EditText) signup.findViewById(R.id.pwd2)).setText("abc124");
		signup.findViewById(R.id.opt_button1).performClick();
		assertEquals("新密码不一致！", ShadowToast.getTextOfLatestToast());

		// These info screens are checked only by title; the about text holds the app name and
		// version on two lines.
		assertEquals("在线模拟", Robolectric.buildActivity(ExaminActivity.class).setup().get().getActionBar().getTitle());
		assertEquals("驾校认证", Robolectric.buildActivity(ConfirmActivity.class).setup().get().getActionBar().getTitle());
		assertNotNull(Robolectric.buildActivity(NewClassActivity.class).setup().get().getActionBar().getTitle());
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("小象学车\n版本 1.0", ((TextView) about.findViewById(R.id.txt_about)).getText().toString());
	}

	@Test
	public void wechatShareAnswersWithAToast() {
		// Launched on its own, the entry screen shows the share-cancelled toast and finishes at
		// once.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		assertEquals("分享取消！", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
	}
}
