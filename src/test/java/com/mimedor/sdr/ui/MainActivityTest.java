/*
 * Checks MainActivity's navigation: each home button opens its screen, the home button passes
 * launch extras on once a user is logged in, and the trainer list fragments fill on a pull and
 * open either the login screen or a trainer's detail, depending on whether a user is logged in.
 */
package com.mimedor.sdr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.mimedor.sdr.R;
import com.mimedor.sdr.TestKit;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public TestKit.Server server = new TestKit.Server();

	/**
	 * getNextStartedActivity takes the intent off the queue, so each call sees only the screen
	 * started by this click.
	 */
	private static String opened(MainActivity main, int button) {
		main.findViewById(button).performClick();
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void buttonsOpenEachScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("小象学车", main.getTitle().toString());
		// Buttons and screens are paired by index; btn_my_home maps to LoginActivity because no
		// user is logged in in this test.
		int[] buttons = { R.id.btn_recommend, R.id.btn_trainer, R.id.btn_coach_area, R.id.btn_coach_price,
				R.id.btn_coach_school, R.id.btn_train_place, R.id.btn_examin, R.id.btn_signup,
				R.id.btn_signup_memo, R.id.btn_confirm, R.id.btn_new_class, R.id.btn_my_home };
		Class<?>[] screens = { RecommendActivity.class, TrainerActivity.class, CoachByAreaActivity.class,
				CoachByPriceActivity.class, CoachBySchoolActivity.class, TrainingPlaceActivity.class,
				ExaminActivity.class, SignupActivity.class, SignupMemoActivity.class, ConfirmActivity.class,
				NewClassActivity.class, LoginActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			assertEquals(screens[i].getName(), opened(main, buttons[i]));
		}
	}

	@Test
	public void myHomeGetsTheLaunchExtrasOnceLoggedIn() throws Exception {
		TestKit.logIn("13800000010", "pass123");
		// The literal string "null" must reach MyHomeActivity unchanged as the payState extra.
		Intent launch = new Intent().putExtra("payState", "null");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		main.findViewById(R.id.btn_my_home).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MyHomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("null", next.getStringExtra("payState"));
	}

	private static ListView pullList(MainActivity main) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		final ListView list = (ListView) main.findViewById(R.id.xlistview);
		TestKit.pull(list);
		// a header and a footer row besides the trainers
		assertTrue(list.getAdapter().getCount() > 2);
		return list;
	}

	private static String clickRow(MainActivity main, ListView list) {
		list.performItemClick(list.getChildAt(1), 1, 0);
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void trainerListsFillOnAPullAndARowOpensTheTrainer() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = pullList(main);
		// The stub serves ten trainers, so the count is 10 plus the header and footer rows.
		assertEquals(10 + 2, list.getAdapter().getCount());
		assertEquals("王建国", ((TextView) list.getChildAt(1).findViewById(R.id.tv_trainer_name)).getText().toString());
		// Without a logged-in user, a row click leads to the login screen rather than a trainer's
		// detail.
		assertEquals(LoginActivity.class.getName(), clickRow(main, list));

		JSONObject user = TestKit.logIn("13800000011", "pass123");
		main.findViewById(R.id.btn_list_area).performClick();
		list = pullList(main);
		// Switching tabs swaps the fragment kept under the "listFragment" tag.
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("listFragment") instanceof CoachByAreaFragment);
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(TrainerDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the row map's id as trainerId and the logged-in user's id as
		// userId.
		assertEquals(((Map<?, ?>) list.getItemAtPosition(1)).get("id"), detail.getStringExtra("trainerId"));
		assertEquals(user.getString("id"), detail.getStringExtra("userId"));

		main.findViewById(R.id.btn_list_price).performClick();
		list = pullList(main);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("listFragment") instanceof CoachByPriceFragment);
		assertEquals(TrainerDetailActivity.class.getName(), clickRow(main, list));
	}
}
