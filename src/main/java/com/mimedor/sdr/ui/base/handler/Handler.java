/*
 * Turns a parsed JSON array or object into a result of type T.
 */
package com.mimedor.sdr.ui.base.handler;

import org.json.JSONArray;
import org.json.JSONObject;

public interface Handler<T> {

	public T handle(JSONArray str);
	public T handle(JSONObject str);
}
