/*
 * Exercises class booking: browsing schools, their licence kinds and the classes of one kind,
 * joining open and password-protected classes through a seat popup, opening a new class or joining
 * a random one, and the my-class and my-order screens. Each test runs logged in as one user set up
 * in @Before, while otherOpensClass registers other users who own classes in school 1's four-seat
 * kind 1C14. Results are checked on screen (popups, dialogs, toasts, started intents) and again on
 * the server through call(...), so a screen that shows success without the server recording it
 * still fails.
 */
package com.mimedor.sdr.ui;

import static com.mimedor.sdr.TestKit.call;
import static com.mimedor.sdr.TestKit.logIn;
import static com.mimedor.sdr.TestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mimedor.sdr.R;
import com.mimedor.sdr.TestKit;
import com.mimedor.sdr.adapter.PopGridAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ClassJobsTest {

	@Rule
	public TestKit.Server server = new TestKit.Server();
	private JSONObject user;

	@Before
	public void logInAUser() throws Exception {
		user = logIn("13800000020", "pass123");
	}

	/** Another user, of the given sex, opens a class of school 1's four-seat C1 kind. */
	private static String otherOpensClass(String teleno, String sex, String name, String pwd) throws Exception {
		// Registration needs the SMS request first; the sex given decides which icon the owner's
		// seat shows in the popup.
		call("sendMsg", "teleno", teleno);
		String id = ((JSONObject) call("registe", "regName", "同学", "teleno", teleno, "newpwd", "pass123", "sex", sex))
				.getJSONObject("obj").getString("id");
		// An empty pwd makes an open class, a non-empty one makes joiners type it into a dialog;
		// returns the new class id for later server queries.
		return ((JSONObject) call("newclass", "userId", id, "schoolId", "1", "categoryCode", "1C14", "seatNum", "4",
				"className", name, "classpwd", pwd)).getString("id");
	}

	private Intent classesIntent() throws Exception {
		// Carries the extras ClassesActivity reads, the same ones PriceListActivity passes it; the
		// key "shoolId" is used as the screens spell it.
		return new Intent().putExtra("userId", user.getString("id")).putExtra("shoolId", "1")
				.putExtra("categoryCode", "1C14").putExtra("categoryType", "C1").putExtra("seatNum", "4")
				.putExtra("price", "4500");
	}

	private static ListView pulled(Activity activity, int id, final int rows) throws Exception {
		// Idling the main looper runs work posted during setup, so the list is ready before the
		// pull.
		shadowOf(Looper.getMainLooper()).idle();
		final ListView list = (ListView) activity.findViewById(id);
		TestKit.pull(list);
		// The adapter adds a header and a footer row, so rows real items give a count of rows + 2
		// and position 1 is the first real item.
		assertEquals(rows + 2, list.getAdapter().getCount());
		return list;
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void schoolsTheirKindsAndTheClassesOfAKind() throws Exception {
		// One class exists in 1C14, so the final grid of this test should hold exactly one cell.
		otherOpensClass("13800000021", "女", "周末班", "");
		// After a recreate the container still holds exactly one child, so the fragment is not
		// added twice.
		RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().recreate().get();
		assertEquals(1, ((ViewGroup) recommend.findViewById(R.id.container)).getChildCount());
		ListView schools = pulled(recommend, R.id.xlistview, 3);
		assertEquals("越达驾校", ((TextView) schools.getChildAt(1).findViewById(R.id.tv_school_name)).getText().toString());
		// Position 1 is the first school because position 0 is the header.
		schools.performItemClick(schools.getChildAt(1), 1, 0);
		Intent prices = next(recommend);
		assertEquals("1", prices.getStringExtra("shoolId"));

		PriceListActivity priceList = Robolectric.buildActivity(PriceListActivity.class, prices).setup().get();
		ListView kinds = pulled(priceList, R.id.xlistview, 4);
		assertEquals("C1", ((TextView) kinds.getChildAt(1).findViewById(R.id.tv_category_type)).getText().toString());
		kinds.performItemClick(kinds.getChildAt(1), 1, 0);
		Intent classes = next(priceList);
		assertEquals(ClassesActivity.class.getName(), classes.getComponent().getClassName());
		assertEquals("1C14", classes.getStringExtra("categoryCode"));
		assertEquals("4", classes.getStringExtra("seatNum"));

		ClassesActivity page = Robolectric.buildActivity(ClassesActivity.class, classes).setup().get();
		final GridView grid = (GridView) page.findViewById(R.id.class_gridview);
		waitFor(() -> grid.getAdapter().getCount() == 1);
		// The cell view is built from the adapter directly, so the check does not depend on the
		// grid having laid out its children.
		assertEquals("周末班", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_grid_text)).getText().toString());
	}

	@Test
	public void joinsAClassWithAndWithoutItsPasswordAndSeesItsSeats() throws Exception {
		String open = otherOpensClass("13800000022", "女", "开放班", "");
		otherOpensClass("13800000023", "男", "密码班", "888");
		final ClassesActivity page = Robolectric.buildActivity(ClassesActivity.class, classesIntent()).setup().get();
		final GridView grid = (GridView) page.findViewById(R.id.class_gridview);
		waitFor(() -> grid.getAdapter().getCount() == 2);

		// The open class has no password, so a click goes straight to the seat popup, which lists
		// seatNum, here 4, seats.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		waitFor(() -> popup() != null && popup().isShowing() && ((GridView) popup().getContentView().findViewById(R.id.pop_gridview)).getAdapter().getCount() == 4);
		GridView seats = (GridView) popup().getContentView().findViewById(R.id.pop_gridview);
		// Seat 0 is the female owner, shown with the woman icon; seat 3 is still empty.
		assertEquals(R.drawable.icon_beauty, ((PopGridAdapter.SeatItem) seats.getAdapter().getItem(0)).seatId);
		assertEquals(R.drawable.iconfont_ren, ((PopGridAdapter.SeatItem) seats.getAdapter().getItem(3)).seatId);
		popup().getContentView().findViewById(R.id.pop_ok).performClick();
		waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		assertEquals(PayActivity.class.getName(), next(page).getComponent().getClassName());
		// After confirming, the server reports two taken seats: the owner and this user.
		assertEquals(2, ((JSONArray) call("getSeatList", "seatNum", "4", "classId", open)).length());

		grid.performItemClick(grid.getChildAt(1), 1, 1);
		// The second class has a password, so a dialog whose view is an EditText appears before
		// any popup.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText pwd = (EditText) shadowOf(dialog).getView();
		pwd.setText("000");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "班级密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Pressing the positive button dismissed the dialog, so it is shown again before the right
		// password is typed.
		dialog.show();
		pwd.setText("888");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> popup() != null && popup().isShowing());
		assertEquals("密码班", ((TextView) popup().getContentView().findViewById(R.id.classname)).getText().toString());
		// its own seats (one man), not the rows of the class shown before
		final GridView own = (GridView) popup().getContentView().findViewById(R.id.pop_gridview);
		// The popup can still show the previous class's rows; waiting until seat 0 is the male
		// owner proves this class's own seats loaded.
		waitFor(() -> ((PopGridAdapter.SeatItem) own.getAdapter().getItem(0)).seatId == R.drawable.icon_man);
		assertEquals(R.drawable.iconfont_ren, ((PopGridAdapter.SeatItem) own.getAdapter().getItem(1)).seatId);
		// None of the traffic recorded in TestKit.sent carries a classpwd field, although a
		// password was checked.
		assertFalse(TestKit.sent.toString().contains("classpwd"));
	}

	@Test
	public void opensANewClassAndJoinsARandomOne() throws Exception {
		otherOpensClass("13800000024", "男", "老班", "");
		final ClassesActivity page = Robolectric.buildActivity(ClassesActivity.class, classesIntent()).setup().get();
		final GridView grid = (GridView) page.findViewById(R.id.class_gridview);
		waitFor(() -> grid.getAdapter().getCount() == 1);

		page.findViewById(R.id.ll_new_class).performClick();
		// The new-class button reveals the choice layout and a popup asking for the class name.
		assertEquals(View.VISIBLE, page.findViewById(R.id.all_choice_layout1).getVisibility());
		((EditText) popup().getContentView().findViewById(R.id.newclass_name)).setText("我的新班");
		popup().getContentView().findViewById(R.id.pop_ok).performClick();
		waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		assertEquals(PayActivity.class.getName(), next(page).getComponent().getClassName());
		// The server now records the user in the class just named.
		JSONObject me = ((JSONObject) call("getMyInfo", "id", user.getString("id"))).getJSONObject("obj");
		assertEquals("我的新班", me.getString("className"));
		assertFalse(TestKit.sent.toString().contains("classpwd"));

		// A random join places the user in another class of this kind, which the server then
		// reports as 老班.
		page.findViewById(R.id.ll_random_class).performClick();
		popup().getContentView().findViewById(R.id.pop_ok).performClick();
		waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		assertEquals(PayActivity.class.getName(), next(page).getComponent().getClassName());
		me = ((JSONObject) call("getMyInfo", "id", user.getString("id"))).getJSONObject("obj");
		assertEquals("老班", me.getString("className"));
	}

	@Test
	public void myClassShowsTheClassJoined() throws Exception {
		String classId = otherOpensClass("13800000025", "男", "晚班", "");
		// The join is made on the server directly, so MyClassActivity only has to read it.
		call("joinClass", "userId", user.getString("id"), "classId", classId);
		MyClassActivity myClass = Robolectric.buildActivity(MyClassActivity.class).setup().get();
		final TextView licence = (TextView) myClass.findViewById(R.id.txt_licencename);
		waitFor(() -> licence.getText().length() > 0);
		// The labels come from the joined class record: licence C1 from its kind, the class name
		// on the coach line and nothing after the class prefix.
		assertEquals("驾照：C1", licence.getText().toString());
		assertEquals("教练：晚班", ((TextView) myClass.findViewById(R.id.txt_coachname)).getText().toString());
		assertEquals("班级：", ((TextView) myClass.findViewById(R.id.txt_classname)).getText().toString());
	}

	@Test
	public void myOrderShowsPaysAgainAndCancels() throws Exception {
		// The order's price carries the ￥ sign, and payStyle "1" is later shown as 支付宝.
		call("newOrder", "userId", user.getString("id"), "price", "￥4500", "payStyle", "1", "categoryType", "C1",
				"carName", "", "gradeName", "");
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("payState", "0")
				.putString("payStyle", "1").commit();
		final MyOrderActivity order = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		final TextView price = (TextView) order.findViewById(R.id.order_price);
		waitFor(() -> price.getText().length() > 0);
		assertEquals("未支付", ((TextView) order.findViewById(R.id.order_pay_state)).getText().toString());
		assertEquals("支付宝", ((TextView) order.findViewById(R.id.order_pay_type)).getText().toString());
		order.findViewById(R.id.cpay_button).performClick();
		Intent pay = next(order);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// Paying again passes the price with the ￥ sign removed.
		assertEquals("4500", pay.getStringExtra("price"));
		order.findViewById(R.id.btn_cancleorder).performClick();
		// Cancelling finishes the order screen and starts MainActivity, which is built from that
		// started intent.
		waitFor(() -> order.isFinishing());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next(order)).setup().get();
		main.findViewById(R.id.btn_my_home).performClick();
		MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class, next(main)).setup().get();
		// Once cancelled, the home screen shows an empty pay state and the server reports no order
		// for the user.
		assertEquals("", ((TextView) home.findViewById(R.id.my_pay_state)).getText().toString());
		assertEquals(false, ((JSONObject) call("getMyOrder", "userId", user.getString("id"))).getBoolean("success"));
	}
}
