/*
 * Flattens a JSON object into the MultiResult map, one level deep. Each top-level key maps to a
 * list of maps when its value is an array, to a map when it is an object, and to the raw value
 * otherwise.
 */
package com.mimedor.sdr.ui.base.handler;

import com.mimedor.sdr.ui.base.model.MultiResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <strong>处理需要返回多个值的结果：Java中的Map类型，对于json中的JSONArray将转换为"ListMap"类型</strong>
 */
public class MultiHandler extends JsonHandler<MultiResult> {

	@Override
	protected MultiResult extractFromJson(JSONObject jsonObj) 
			throws JSONException {
		final Map<String, Object> valueMap = new HashMap<String, Object>();
		final MultiResult result = new MultiResult();
		final Iterator<String> keyIter = jsonObj.keys();
		while(keyIter.hasNext()){
			final String key = keyIter.next();
			// Deeper nesting is left to jsonArrayToListMap and jsonObjToMap.
			final Object value = jsonObj.get(key);
			if(value instanceof JSONArray){
				valueMap.put(key, jsonArrayToListMap((JSONArray)value));
			}else if(value instanceof JSONObject){
				valueMap.put(key, jsonObjToMap((JSONObject)value));
			}else{
				// Strings, numbers, booleans and JSONObject.NULL are stored as they are.
				valueMap.put(key, value);
			}
		}
		result.setData(valueMap);
		return result;
	}

}
