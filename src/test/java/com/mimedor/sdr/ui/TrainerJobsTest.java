/*
 * Checks the trainer lists: that each filter spinner narrows or orders the rows, that the footer
 * adds the next page of the current selection, and that a trainer can be paid for and then rated.
 * choose and more settle pending requests, change a spinner or tap the footer, settle again and
 * return the rows from rows, which drops the header and footer. assertAll and assertSorted then
 * check those rows.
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
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mimedor.sdr.R;
import com.mimedor.sdr.TestKit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class TrainerJobsTest {

	@Rule
	public TestKit.Server server = new TestKit.Server();



	/** The rows a list shows, below its header. */
	private static List<Map<?, ?>> rows(ListView list) {
		List<Map<?, ?>> rows = new ArrayList<Map<?, ?>>();
		// Position 0 is the header and the last position is the footer, so an adapter of 12 items
		// gives the 10 rows at positions 1 to 10; with fewer than 3 items the result is empty.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			rows.add((Map<?, ?>) list.getAdapter().getItem(i));
		}
		return rows;
	}

	/** Chooses a spinner item once earlier answers are in, and returns the rows of the answer to it. */
	private static List<Map<?, ?>> choose(Activity activity, int spinner, int position, int list) throws Exception {
		// Settling first stops an answer to an earlier request from arriving after the new
		// selection and being taken as its result.
		TestKit.settle();
		((Spinner) activity.findViewById(spinner)).setSelection(position);
		TestKit.settle();
		return rows((ListView) activity.findViewById(list));
	}

	/** Taps a list's footer once earlier answers are in, and returns the rows after its answer. */
	private static List<Map<?, ?>> more(Activity activity, int list) throws Exception {
		TestKit.settle();
		ListView view = (ListView) activity.findViewById(list);
		// The footer is the adapter's last position; its view is built from the adapter and
		// clicked directly instead of being searched for among the list's children.
		view.getAdapter().getView(view.getAdapter().getCount() - 1, null, view).performClick();
		TestKit.settle();
		return rows(view);
	}

	/**
	 * Gathers one key from every row; it is used only to print the prices in an assertSorted
	 * failure message.
	 */
	private static List<Object> values(List<Map<?, ?>> rows, String key) {
		List<Object> values = new ArrayList<Object>();
		for (Map<?, ?> row : rows) {
			values.add(row.get(key));
		}
		return values;
	}

	private static void assertAll(List<Map<?, ?>> rows, String key, String value) {
		// An empty result would pass the loop without checking anything, so at least one row is
		// required.
		assertTrue(rows.size() > 0);
		for (Map<?, ?> row : rows) {
			assertEquals(value, row.get(key));
		}
	}

	/**
	 * sign 1 requires non-decreasing prices and -1 non-increasing: for "3000" then "4500", after -
	 * before is 1500, which passes with 1 and fails with -1; a price that is not an int makes
	 * parseInt throw.
	 */
	private static void assertSorted(List<Map<?, ?>> rows, int sign) {
		// Fewer than two rows cannot show an order, so that case fails too.
		assertTrue(rows.size() > 1);
		for (int i = 1; i < rows.size(); i++) {
			int before = Integer.parseInt((String) rows.get(i - 1).get("price"));
			int after = Integer.parseInt((String) rows.get(i).get("price"));
			assertTrue(values(rows, "price").toString(), sign * (after - before) >= 0);
		}
	}

	@Test
	public void theFiltersChooseTheRows() throws Exception {
		Activity trainers = Robolectric.buildActivity(TrainerActivity.class).setup().get();
		// Position 3 of the area spinner yields rows from one county only.
		assertAll(choose(trainers, R.id.s_trainer_area, 3, R.id.trainer_list), "countyName", "蜀山区");
		// Setting the area back to position 0 keeps the area filter from narrowing the price check
		// that follows.
		choose(trainers, R.id.s_trainer_area, 0, R.id.trainer_list);
		// On this screen price position 2 sorts ascending; on the by-price screen below, position
		// 1 sorts descending.
		assertSorted(choose(trainers, R.id.s_trainer_price, 2, R.id.trainer_list), 1);
		final Spinner schools = (Spinner) trainers.findViewById(R.id.s_trainer_school);
		assertEquals(4, schools.getAdapter().getCount());
		// The school filter keeps the ascending order chosen above, so the filters combine.
		List<Map<?, ?>> rows = choose(trainers, R.id.s_trainer_school, 1, R.id.trainer_list);
		assertAll(rows, "belongSchool", "越达驾校");
		assertSorted(rows, 1);

		Activity byArea = Robolectric.buildActivity(CoachByAreaActivity.class).setup().get();
		assertAll(choose(byArea, R.id.s_area_select, 2, R.id.areasort_list), "countyName", "瑶海区");
		Activity byPrice = Robolectric.buildActivity(CoachByPriceActivity.class).setup().get();
		assertSorted(choose(byPrice, R.id.s_price_select, 1, R.id.pricesort_list), -1);
		Activity bySchool = Robolectric.buildActivity(CoachBySchoolActivity.class).setup().get();
		final Spinner schoolChoice = (Spinner) bySchool.findViewById(R.id.s_school_select);
		// This screen fills its school spinner from a request, so the test waits for all 4 entries
		// before choosing.
		waitFor(() -> schoolChoice.getAdapter().getCount() == 4);
		assertAll(choose(bySchool, R.id.s_school_select, 3, R.id.schoolsort_list), "belongSchool", "新安驾校");
	}

	@Test
	public void theFooterAddsTheNextPageOfTheChosenRows() throws Exception {
		// 14 rows after one footer tap: the 10 of the first page and 4 more.
		assertEquals(14, more(Robolectric.buildActivity(TrainerActivity.class).setup().get(), R.id.trainer_list).size());
		Activity byArea = Robolectric.buildActivity(CoachByAreaActivity.class).setup().get();
		// Filtering and then returning to position 0 checks that the footer pages through the
		// current selection, not the earlier filtered one.
		choose(byArea, R.id.s_area_select, 2, R.id.areasort_list);
		choose(byArea, R.id.s_area_select, 0, R.id.areasort_list);
		assertEquals(14, more(byArea, R.id.areasort_list).size());
		Activity bySchool = Robolectric.buildActivity(CoachBySchoolActivity.class).setup().get();
		choose(bySchool, R.id.s_school_select, 3, R.id.schoolsort_list);
		choose(bySchool, R.id.s_school_select, 0, R.id.schoolsort_list);
		assertEquals(14, more(bySchool, R.id.schoolsort_list).size());
		Activity byPrice = Robolectric.buildActivity(CoachByPriceActivity.class).setup().get();
		choose(byPrice, R.id.s_price_select, 1, R.id.pricesort_list);
		List<Map<?, ?>> rows = more(byPrice, R.id.pricesort_list);
		assertEquals(14, rows.size());
		assertSorted(rows, -1);
		ListView list = (ListView) byPrice.findViewById(R.id.pricesort_list);
		// A pull refresh starts over from the first page: 10 rows, still in descending price
		// order.
		TestKit.pull(list);
		assertEquals(10, rows(list).size());
		assertSorted(rows(list), -1);
	}

	@Test
	public void aTrainerIsPaidThenRatedAndTheRatingListed() throws Exception {
		JSONObject user = logIn("13800000040", "pass123");
		String trainerId = "13";
		Intent intent = new Intent().putExtra("userId", user.getString("id")).putExtra("trainerId", trainerId);
		final TrainerDetailActivity detail = Robolectric.buildActivity(TrainerDetailActivity.class, intent).setup().get();
		final TextView name = (TextView) detail.findViewById(R.id.txt_trname);
		// The rating button stays gone before payment; waiting for it together with the name shows
		// that the detail answer has been applied.
		waitFor(() -> name.getText().length() > 0 && detail.findViewById(R.id.btn_toscore).getVisibility() == View.GONE);
		assertEquals("王建国", name.getText().toString());
		detail.findViewById(R.id.price_3).performClick();
		// A price option puts its amount, with the currency sign, into the price text and later
		// into the pay intent's price extra.
		assertEquals("￥4500", ((TextView) detail.findViewById(R.id.txt_trprice)).getText().toString());
		detail.findViewById(R.id.chexing_ps).performClick();
		detail.findViewById(R.id.btn_paytrainer).performClick();
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("普桑", pay.getStringExtra("carName"));
		assertEquals("VIP班", pay.getStringExtra("gradeName"));
		assertEquals("￥4500", pay.getStringExtra("price"));

		// The order and its paid state are created directly on the server rather than through the
		// payment screens.
		call("newOrder", "userId", user.getString("id"), "price", "￥4500", "payStyle", "2", "trainerId", trainerId,
				"trainerName", "王建国", "gradeName", "VIP班");
		call("updatePayState", "userId", user.getString("id"), "payType", "2");
		// A fresh detail screen reads the paid state, and the pay button disappearing is what the
		// wait below checks.
		final TrainerDetailActivity paid = Robolectric.buildActivity(TrainerDetailActivity.class, intent).setup().get();
		waitFor(() -> paid.findViewById(R.id.btn_paytrainer).getVisibility() == View.GONE);
		paid.findViewById(R.id.btn_toscore).performClick();
		Intent rate = shadowOf(paid).getNextStartedActivity();
		assertEquals(ToScoreActivity.class.getName(), rate.getComponent().getClassName());

		final ToScoreActivity score = Robolectric.buildActivity(ToScoreActivity.class, rate).setup().get();
		// The later star tap wins, as the stored level "4" below shows, and the five button is
		// left with a plain colour background.
		score.findViewById(R.id.bt_five).performClick();
		score.findViewById(R.id.bt_foure).performClick();
		assertTrue(score.findViewById(R.id.bt_five).getBackground() instanceof ColorDrawable);
		// Submitting with no text is refused with a toast.
		score.findViewById(R.id.bt_toscore).performClick();
		assertEquals("请填写评价内容！", ShadowToast.getTextOfLatestToast());
		((EditText) score.findViewById(R.id.txt_score_content)).setText("讲解清楚");
		score.findViewById(R.id.bt_toscore).performClick();
		waitFor(() -> score.isFinishing());

		Intent show = new Intent().putExtra("userId", user.getString("id")).putExtra("trainerId", trainerId);
		Activity scores = Robolectric.buildActivity(ShowScoreActivity.class, show).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView list = (ListView) scores.findViewById(R.id.xlistview);
		TestKit.pull(list);
		// Three adapter items: the header, this user's single rating and the footer.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("讲解清楚", rows(list).get(0).get("scoreContent"));
		assertEquals("4", rows(list).get(0).get("scoreLevel"));
		// The trainer's priseLevel on the server now reads "4", the level just given.
		assertEquals("4", ((JSONObject) call("getTrainerDetail", "trainerId", trainerId)).getJSONObject("obj")
				.getString("priseLevel"));
	}
}
