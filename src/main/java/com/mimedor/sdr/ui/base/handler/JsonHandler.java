/*
 * Implements both handle methods by delegating to extractFromJson, which subclasses override for
 * the JSON shape they expect. The array form returns null unless a subclass overrides it. A
 * JSONException from the object form is printed and becomes a null result. The two helpers flatten
 * JSON into string maps for the adapters.
 */
package com.mimedor.sdr.ui.base.handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the handlers: subclasses extract their result from the parsed JSON.
 */
public abstract class JsonHandler<T> implements Handler<T> {

	@Override
	public T handle(JSONArray array) {
		return extractFromJson(array);
	}

	@Override
	public T handle(JSONObject obj) {
		try {
			return extractFromJson(obj);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	protected T extractFromJson(JSONArray jsonArray) {
		return null;
	}

	protected abstract T extractFromJson(JSONObject jsonObj) throws JSONException;

	/**
	 * One map per element, in array order; an element that is not an object makes getJSONObject
	 * throw.
	 */
	protected List<Map<String, String>> jsonArrayToListMap(JSONArray jsonArray) throws JSONException {
		final List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < jsonArray.length(); i++) {
			list.add(jsonObjToMap(jsonArray.getJSONObject(i)));
		}
		return list;
	}

	protected Map<String, String> jsonObjToMap(JSONObject jsonObj) throws JSONException {
		final HashMap<String, String> map = new HashMap<String, String>();
		final Iterator<String> keyIter = jsonObj.keys();
		while (keyIter.hasNext()) {
			final String key = keyIter.next();
			// String.valueOf turns every value into text: nested objects and arrays become their
			// JSON text, and JSON null becomes "null"; for example, {"price":99} gives price "99".
			map.put(key, String.valueOf(jsonObj.get(key)));
		}
		return map;
	}
}
