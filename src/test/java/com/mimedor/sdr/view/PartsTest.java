/*
 * Checks single view parts and helpers, each on a bare host activity or the application: the area
 * and parameter popup windows, the option button row, two inflated list layouts, Record's degree
 * curve, the Task runner and the Const lookups. popup() finds a popup window by asking Robolectric
 * for the latest one shown in the application.
 */
package com.mimedor.sdr.view;

import static com.mimedor.sdr.TestKit.logIn;
import static com.mimedor.sdr.TestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mimedor.sdr.R;
import com.mimedor.sdr.TestKit;
import com.mimedor.sdr.ui.PriceListActivity;
import com.mimedor.sdr.ui.base.widget.OptLayout;
import com.mimedor.sdr.ui.task.Task;
import com.mimedor.sdr.ui.util.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class PartsTest {

	@Rule
	public TestKit.Server server = new TestKit.Server();

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void anAreaButtonQueriesThatArea() throws Exception {
		// The user logs in, and a schoolId and a price are saved, before the area window runs its
		// query.
		logIn("13800000060", "pass123");
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("schoolId", "1")
				.putString("price", "4500").commit();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final AreaPopWindow areas = new AreaPopWindow(host);
		final boolean[] told = { false };
		// The listener only records that it was called.
		areas.setOnItemClickListener(() -> told[0] = true);
		areas.showAsDropDown(host.getWindow().getDecorView());
		// Tapping an area tells the listener and dismisses the window; the rows arrive later from
		// the server.
		popup().getContentView().findViewById(R.id.shushan).performClick();
		assertTrue(told[0]);
		assertFalse(popup().isShowing());
		waitFor(() -> areas.dataList.size() > 0);
		// Every row must carry the chosen county id, "1340103" here.
		for (Map<String, String> row : areas.dataList) {
			assertEquals("1340103", row.get("countyId"));
		}
		// Settling before reopening keeps the first query's answer from mixing into the second.
		TestKit.settle();
		areas.showAsDropDown(host.getWindow().getDecorView());
		popup().getContentView().findViewById(R.id.yaohai).performClick();
		TestKit.settle();
		assertTrue(areas.dataList.size() > 0);
		// Every row now has "1340102", so the earlier area's rows were replaced, not added to.
		for (Map<String, String> row : areas.dataList) {
			assertEquals("1340102", row.get("countyId"));
		}
	}

	@Test
	public void paramWindowClosesAndTells() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ParamPopWindow param = new ParamPopWindow(host);
		final boolean[] told = { false };
		param.setOnItemClickListener(() -> told[0] = true);
		param.showAsDropDown(host.getWindow().getDecorView());
		assertTrue(popup().isShowing());
		popup().getContentView().findViewById(R.id.close_param).performClick();
		assertTrue(told[0]);
		assertFalse(popup().isShowing());
	}

	@Test
	public void optLayoutGivesTheOptionsIndex() {
		OptLayout opts = new OptLayout(RuntimeEnvironment.getApplication());
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String name : new String[] { "维修", "维护" }) {
			Map<String, Object> opt = new HashMap<String, Object>();
			opt.put("name", name);
			// The options carry indexes 7 and 8, not their positions 0 and 1.
			opt.put("index", 7 + list.size());
			list.add(opt);
		}
		final int[] clicked = { -1 };
		opts.setOptList(list, index -> clicked[0] = index);
		assertEquals(2, opts.getChildCount());
		assertEquals("维护", ((Button) opts.getChildAt(1)).getText().toString());
		opts.getChildAt(1).performClick();
		// Clicking the second button reports its option's "index" value, 8, not its position 1.
		assertEquals(8, clicked[0]);
	}

	@Test
	public void goodsAndMealsListsInflateFromTheirLayouts() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		View goods = LayoutInflater.from(host).inflate(R.layout.view_goods_list, null);
		// The goods layout arrives with 20 items; the third child of its sort-mode view then shows
		// its sort name as a toast.
		assertEquals(20, ((ListView) goods.findViewById(R.id.lv_goods_list)).getAdapter().getCount());
		((android.view.ViewGroup) goods.findViewById(R.id.gls_sort_mode)).getChildAt(2).performClick();
		assertEquals("SortByPriceDown", ShadowToast.getTextOfLatestToast());

		View meals = LayoutInflater.from(host).inflate(R.layout.view_meals_list, null);
		ListView list = (ListView) meals.findViewById(R.id.lv_meals_list);
		assertEquals(4, list.getAdapter().getCount());
		// Tapping the first meal starts the price list screen; Robolectric records that start on
		// the application, so it is read from there.
		list.performItemClick(null, 0, 0);
		assertEquals(PriceListActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void degreesAreHighAtTheEndsAndLowInTheMiddle() {
		// The curve is symmetric over 100: 1 and 99 give 10, 11 and 89 give 6, and the middle, 50,
		// gives 2.
		Record record = new Record();
		assertEquals(10, record.getDegrees(1, 100));
		assertEquals(6, record.getDegrees(11, 100));
		assertEquals(2, record.getDegrees(50, 100));
		assertEquals(6, record.getDegrees(89, 100));
		assertEquals(10, record.getDegrees(99, 100));
	}

	/** Its first method by name runs in the background, the second as the callback. */
	public static class Job {
		/**
		 * Filled from the background and main threads, and polled by waitFor in the test.
		 */
		final List<String> log = new ArrayList<String>();

		public void show(String param) {
			// Each entry records which thread ran the method, so a method on the wrong thread
			// leaves different text and the final check fails.
			log.add(Looper.myLooper() == Looper.getMainLooper() ? "show" : "show off main");
		}

		public void load(String param) {
			log.add(Looper.myLooper() == Looper.getMainLooper() ? "load on main" : "load");
		}
	}

	@Test
	public void taskRunsTheFirstMethodThenTheSecond() throws Exception {
		final Job job = new Job();
		// Task takes load and show in name order: load runs off the main thread, then show runs on
		// it.
		new Task(job).execute();
		waitFor(() -> job.log.size() == 2);
		assertEquals("[load, show]", job.log.toString());
	}

	@Test
	public void constLooksUpLabelsAndServiceTypes() {
		// Unknown codes and null give an empty label rather than failing.
		assertEquals("满意", Const.getRaise("4"));
		assertEquals("", Const.getRaise("9"));
		assertEquals("", Const.getRaise(null));
		// Service type "2" selects one entry with id "4"; null selects all 9, starting at id "1",
		// with no entry of id "5".
		assertEquals(1, Const.getserverType("2").size());
		assertEquals("4", Const.getserverType("2").get(0).get("id"));
		List<Map<String, String>> all = Const.getserverType(null);
		assertEquals(9, all.size());
		assertEquals("1", all.get(0).get("id"));
		assertFalse(all.toString().contains("id=5"));
	}
}
