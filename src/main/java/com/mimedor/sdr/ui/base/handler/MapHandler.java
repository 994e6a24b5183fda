/*
 * Turns a JSON object into a map of its top-level keys to their values as text; JSON arrays give
 * null through the base class.
 */
package com.mimedor.sdr.ui.base.handler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <strong>把返回的json对象转换为Map，值为文本</strong>
 */
public class MapHandler extends JsonHandler<Map<String, String>> {

	@Override
	protected Map<String, String> extractFromJson(JSONObject jsonObj) throws JSONException {
		return jsonObjToMap(jsonObj);
	}
}
