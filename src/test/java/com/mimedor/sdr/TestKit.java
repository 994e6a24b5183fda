package com.mimedor.sdr;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.mimedor.sdr.ui.http.RestClient;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.json.JSONTokener;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Starts the stand-in server for a test, waits for answers, and acts on views as a person would. */
public class TestKit {

	/**
	 * The threads the app's requests run on: those of the pool that RestClient's client runs them on,
	 * which leave as soon as they are done, and those they start to read the answers.
	 */
	private static final ThreadGroup requests = new ThreadGroup("requests");

	/** The address, with its query, of every request the app has sent. */
	public static final List<String> sent = new CopyOnWriteArrayList<String>();

	static {
		try {
			Field client = RestClient.class.getDeclaredField("client");
			client.setAccessible(true);
			((AsyncHttpClient) client.get(null)).setThreadPool(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 0,
					TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), request -> new Thread(requests, request)));
			((DefaultHttpClient) ((AsyncHttpClient) client.get(null)).getHttpClient())
					.addRequestInterceptor((request, context) -> sent.add(request.getRequestLine().getUri()));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the server on a free port of 127.0.0.1 and points the app at it. */
	public static StubServer startServer() throws Exception {
		StubServer server = new StubServer(0);
		System.setProperty("sdr.server", "http://127.0.0.1:" + server.getPort() + "/test");
		return server;
	}

	/** The stand-in server for each test of a class: @Rule public TestKit.Server server. */
	public static class Server extends ExternalResource {
		public StubServer stub;

		@Override
		protected void before() throws Exception {
			stub = startServer();
		}

		@Override
		protected void after() {
			stub.stop();
		}

		/** Removes every row of one of the server's lists, named as in StubServer. */
		public void empty(String rows) throws Exception {
			Field field = StubServer.class.getDeclaredField(rows);
			field.setAccessible(true);
			((List<?>) field.get(stub)).clear();
		}
	}

	/** Posts an action to the server as the app does; keys and values alternate. */
	public static Object call(String action, String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2) {
			body.append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8")).append('&');
		}
		HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("sdr.server")
				+ "/appcontroller.do?" + action + "&").openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		try (InputStream in = http.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			return new JSONTokener(scanner.useDelimiter("\\A").next()).nextValue();
		}
	}

	/** Registers a user on the server and logs them in as LoginActivity does; returns the user. */
	public static JSONObject logIn(String teleno, String password) throws Exception {
		call("sendMsg", "teleno", teleno);
		JSONObject user = ((JSONObject) call("registe", "regName", "张三", "teleno", teleno, "newpwd", password,
				"sex", "男")).getJSONObject("obj");
		storeUser(user);
		return user;
	}

	/** Stores a user of the server in userInfo under the keys the screens use. */
	public static void storeUser(JSONObject user) throws Exception {
		android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
				.getSharedPreferences("userInfo", 0).edit();
		for (Iterator<String> keys = user.keys(); keys.hasNext();) {
			String key = keys.next();
			editor.putString(key, String.valueOf(user.get(key)));
		}
		editor.putString("userId", user.getString("id")).putString("apppwd", user.getString("passWord")).commit();
	}

	/** Runs the main looper until the condition holds (the app's answers arrive on other threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/**
	 * Waits until every request the app has sent is answered and the answers are handled, so that
	 * no late answer to an earlier request can replace the one a test waits for.
	 */
	public static void settle() throws Exception {
		do {
			waitFor(() -> requests.activeCount() == 0);
			shadowOf(Looper.getMainLooper()).idle();
		} while (requests.activeCount() > 0);
	}

	/** Pulls a list down from its top with a finger once earlier answers are in, and waits for the answer. */
	public static void pull(View list) throws Exception {
		settle();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
		settle();
	}

	/** Every text shown in the view and its children, one a line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
