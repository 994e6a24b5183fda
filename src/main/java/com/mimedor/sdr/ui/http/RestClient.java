package com.mimedor.sdr.ui.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

/**
 * One client for every request to the server. The system property "sdr.server" replaces the
 * server's address, e.g. http://127.0.0.1:8080/test.
 */
public class RestClient {

	private static final String BASE_URL = "http://203.0.113.10/test";

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(url, params, direct(handler));
	}

	public static void post(String url, Map<String, String> params, AsyncHttpResponseHandler handler) {
		post(url, new RequestParams(params), handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, direct(handler));
	}

	/**
	 * The library's messages to the main thread hold the handler only weakly, so an answer could be
	 * lost when the handler is collected first. Handed over directly, the JSON handlers post their
	 * results to the main thread in runnables that hold them.
	 */
	private static AsyncHttpResponseHandler direct(AsyncHttpResponseHandler handler) {
		handler.setUseSynchronousMode(true);
		return handler;
	}

	public static String buildUrl(String path) {
		return System.getProperty("sdr.server", BASE_URL) + path;
	}
}
