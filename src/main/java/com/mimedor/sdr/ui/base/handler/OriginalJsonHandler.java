/*
 * Returns a JSON object response unchanged, for callers that read the raw JSON themselves.
 */
package com.mimedor.sdr.ui.base.handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <strong>Json对象的封装略开</strong>
 */
public class OriginalJsonHandler extends JsonHandler<JSONObject> {

	@Override
	protected JSONObject extractFromJson(JSONObject jsonObj)
			throws JSONException {
		return jsonObj;
	}


}
