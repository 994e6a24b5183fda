/*
 * Checks behaviour several screens share: paging and refreshing of lists, photo reuse in row
 * adapters, the JSON handlers, failed requests and the pay state label. Paged lists are driven by
 * footer taps and pull refreshes, and adapters are fed hand-built rows and reused views. The
 * handlers run on hand-written JSON. Failed requests go to the test server and to a local HTTP
 * server that always answers 500.
 */
package com.mimedor.sdr.ui.base;

import static com.mimedor.sdr.TestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mimedor.sdr.R;
import com.mimedor.sdr.TestKit;
import com.mimedor.sdr.adapter.TrainerItemAdapter;
import com.mimedor.sdr.adapter.TrainingPlaceAdapter;
import com.mimedor.sdr.ui.MainActivity;
import com.mimedor.sdr.ui.MyHomeActivity;
import com.mimedor.sdr.ui.PriceListActivity;
import com.mimedor.sdr.ui.RecommendActivity;
import com.mimedor.sdr.ui.ShowScoreActivity;
import com.mimedor.sdr.ui.TrainingPlaceActivity;
import com.mimedor.sdr.ui.base.handler.HttpCallback;
import com.mimedor.sdr.ui.base.handler.HttpJsonHandler;
import com.mimedor.sdr.ui.base.handler.ListHandler;
import com.mimedor.sdr.ui.base.handler.MapHandler;
import com.mimedor.sdr.ui.base.handler.MultiHandler;
import com.mimedor.sdr.ui.base.handler.OriginalJsonHandler;
import com.mimedor.sdr.ui.base.model.ListResult;
import com.mimedor.sdr.ui.http.RestClient;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Rule
	public TestKit.Server server = new TestKit.Server();

	@Test
	public void listsPageOnTheFooterStopAtTheEndAndARefreshStartsOver() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView list = (ListView) main.findViewById(R.id.xlistview);
		// The footer is the list's last child view, kept so its text can be read after each load.
		final TextView footer = (TextView) list.getChildAt(list.getChildCount() - 1);
		TestKit.pull(list);
		// Counts include the header and footer: 10 rows on the first page plus 2.
		assertEquals(10 + 2, list.getAdapter().getCount());
		footer.performClick();
		// The second page adds 4 rows, making 14.
		waitFor(() -> list.getAdapter().getCount() == 14 + 2);
		footer.performClick();
		// A tap past the last page adds nothing: a toast says the end was reached and the footer
		// goes back to its see-more text.
		waitFor(() -> "已经加载到最后".equals(ShadowToast.getTextOfLatestToast()) && "查看更多".equals(footer.getText().toString()));
		assertEquals(14 + 2, list.getAdapter().getCount());
		// A pull resets to the first page, and the next footer tap loads page two again instead of
		// staying at the end.
		TestKit.pull(list);
		assertEquals(10 + 2, list.getAdapter().getCount());
		footer.performClick();
		waitFor(() -> list.getAdapter().getCount() == 14 + 2);
	}

	@Test
	public void aRefreshThatFindsNoRowsEmptiesTheList() throws Exception {
		JSONObject user = TestKit.logIn("13800000080", "pass123");
		// Saving a rating gives trainer 13's score list a row to show before the rows are emptied.
		TestKit.call("saveScore", "tuserId", user.getString("id"), "trainerId", "13", "scoreContent", "好", "scoreLevel", "5");
		List<ListView> lists = new ArrayList<ListView>();
		// 0 stands for the main screen's default list, where no button is tapped; the other ids
		// switch that list to area or price.
		for (int button : new int[] { 0, R.id.btn_list_area, R.id.btn_list_price }) {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			if (button != 0) {
				main.findViewById(button).performClick();
			}
			shadowOf(Looper.getMainLooper()).idle();
			lists.add((ListView) main.findViewById(R.id.xlistview));
		}
		lists.add((ListView) Robolectric.buildActivity(RecommendActivity.class).setup().get().findViewById(R.id.xlistview));
		lists.add((ListView) Robolectric.buildActivity(PriceListActivity.class, new Intent().putExtra("shoolId", "1"))
				.setup().get().findViewById(R.id.xlistview));
		lists.add((ListView) Robolectric.buildActivity(ShowScoreActivity.class, new Intent().putExtra("trainerId", "13"))
				.setup().get().findViewById(R.id.xlistview));
		lists.add((ListView) Robolectric.buildActivity(TrainingPlaceActivity.class).setup().get()
				.findViewById(R.id.trainplace_list));
		for (ListView list : lists) {
			TestKit.pull(list);
			// More than 2 items means at least one row besides the header and footer.
			assertTrue(list.getCount() > 2);
		}
		for (String rows : new String[] { "trainers", "schools", "kinds", "scores", "grounds" }) {
			// Each of these row kinds is emptied on the test server, so every later refresh finds
			// no rows.
			server.empty(rows);
		}
		for (ListView list : lists) {
			// A refresh that finds no rows must clear the old rows, not leave the previous page in
			// place.
			TestKit.pull(list);
			// the header and the footer only
			assertEquals(2, list.getCount());
		}
	}

	@Test
	public void aRowWithoutAPhotoShowsNoOtherRowsPhoto() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String picture : new String[] { "1.png", "null" }) {
			Map<String, String> row = new HashMap<String, String>();
			// The second row's picture is the text "null" instead of a file name.
			row.put("trainerPic", "null".equals(picture) ? picture : "trainer" + picture);
			row.put("groundPhoto", "null".equals(picture) ? picture : "ground" + picture);
			row.put("priseLevel", "0");
			rows.add(row);
		}
		for (BaseAdapter adapter : new BaseAdapter[] { new TrainerItemAdapter(host, rows), new TrainingPlaceAdapter(host, rows) }) {
			// With no view to reuse, the adapter builds a new row, whose first child is the image
			// view.
			View row = adapter.getView(0, null, null);
			final ImageView image = (ImageView) ((ViewGroup) row).getChildAt(0);
			final Drawable placeholder = image.getDrawable();
			// Row 0's photo loads asynchronously and replaces the placeholder drawable.
			waitFor(() -> image.getDrawable() != placeholder);
			Drawable photo = image.getDrawable();
			// Passing the same view back reuses it for the row without a photo, and it must no
			// longer show row 0's photo.
			adapter.getView(1, row, null);
			assertNotSame(photo, image.getDrawable());
		}
	}

	@Test
	public void handlersTurnJsonIntoTextMaps() throws Exception {
		JSONArray rows = new JSONArray("[{\"id\":1,\"name\":\"甲\",\"pic\":null}]");
		// Every value becomes a string: the number 1 turns into "1" and JSON null into "null".
		List<Map<String, String>> list = new ListHandler().handle(rows).getListMap();
		assertTrue(list.get(0) instanceof HashMap);
		assertEquals("1", list.get(0).get("id"));
		assertEquals("null", list.get(0).get("pic"));
		// Given a key, the handler reads the array under that key, and it returns null when the
		// key is absent.
		assertEquals("甲", new ListHandler("rows").handle(new JSONObject().put("rows", rows)).getListMap().get(0).get("name"));
		assertNull(new ListHandler("rows").handle(new JSONObject()));

		JSONObject answer = new JSONObject("{\"success\":false,\"msg\":\"m\",\"obj\":{\"a\":2},\"list\":[{\"b\":true}],\"none\":null}");
		Map<String, Object> data = new MultiHandler().handle(answer).getData();
		// Booleans, numbers and null come back as text, nested objects as maps and arrays as lists
		// of maps, all with string values.
		assertEquals("false", data.get("success").toString());
		assertEquals("2", ((Map<?, ?>) data.get("obj")).get("a"));
		assertEquals("true", ((List<Map<?, ?>>) data.get("list")).get(0).get("b"));
		assertEquals("null", data.get("none").toString());
		// MultiHandler returns null for an array.
		assertNull(new MultiHandler().handle(rows));
		assertEquals("true", new MapHandler().handle(new JSONObject("{\"success\":true}")).get("success"));
		// OriginalJsonHandler hands back the very same object.
		assertSame(answer, new OriginalJsonHandler().handle(answer));
	}

	@Test
	public void aFailedAnswerIsToldAndFinishes() throws Exception {
		// A one-element array lets the anonymous callback count onFinish calls; the waits expect
		// exactly one call per request.
		final int[] finished = { 0 };
		HttpCallback<ListResult> callback = new HttpCallback<ListResult>() {
			public void onSuccess(ListResult model) {
			}

			public void onFinish() {
				finished[0]++;
			}
		};
		// The request for /missing.png fails; onFinish still runs and the network-failure toast is
		// shown.
		RestClient.get(RestClient.buildUrl("/missing.png"), new RequestParams(),
				new HttpJsonHandler<ListResult>(RuntimeEnvironment.getApplication(), callback, new ListHandler()));
		waitFor(() -> finished[0] == 1);
		assertEquals("网络链接失败，请检查网络连接:", ShadowToast.getTextOfLatestToast());

		// Clearing the toasts stops the first failure's toast from satisfying the second check.
		ShadowToast.reset();
		// Port 0 lets the system pick a free port, which is read back below through getAddress().
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		failing.createContext("/", exchange -> {
			byte[] body = "{\"success\":false}".getBytes("UTF-8");
			// The body is valid JSON, but the 500 status still makes the handler treat the answer
			// as failed.
			exchange.sendResponseHeaders(500, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		failing.start();
		RestClient.get("http://127.0.0.1:" + failing.getAddress().getPort() + "/", new RequestParams(),
				new HttpJsonHandler<ListResult>(RuntimeEnvironment.getApplication(), callback, new ListHandler()));
		waitFor(() -> finished[0] == 2);
		// stop(0) closes the server without waiting for open exchanges.
		failing.stop(0);
		assertEquals("网络链接失败，请检查网络连接:", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNullPayStateShowsNothing() throws Exception {
		// The stored payState is "1" for both screens, so the different labels below come from the
		// intent extra.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("userId", "1")
				.putString("telNum", "13800000070").putString("userName", "周九").putString("payState", "1").commit();
		// The text "null" in the extra gives an empty label.
		MyHomeActivity unknown = Robolectric.buildActivity(MyHomeActivity.class, new Intent().putExtra("payState", "null"))
				.setup().get();
		assertEquals("", ((TextView) unknown.findViewById(R.id.my_pay_state)).getText().toString());
		MyHomeActivity paid = Robolectric.buildActivity(MyHomeActivity.class, new Intent().putExtra("payState", "1"))
				.setup().get();
		assertEquals("已支付", ((TextView) paid.findViewById(R.id.my_pay_state)).getText().toString());
	}
}
