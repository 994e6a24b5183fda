/*
 * Wraps a response's array in a ListResult as a list of maps. The array is either the response
 * itself or is read from an object response under arrayKey.
 */
package com.mimedor.sdr.ui.base.handler;

import com.mimedor.sdr.ui.base.model.ListResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <strong>处理返回结果为数组形式的返回值</strong>
 */
public class ListHandler extends JsonHandler<ListResult> {
	
	private String arrayKey;

	/**
	 * @param arrayKey 返回的json字符串中数组数据对应的键值
	 */
	public ListHandler(String arrayKey){
		this.arrayKey = arrayKey;
	}
	
	/**
	 * Leaves arrayKey null; only the array path below works without it.
	 */
	public ListHandler(){}
	
	@Override
	protected ListResult extractFromJson(JSONArray jsonArray) {
		final ListResult httpGetListResult = new ListResult();
		// A conversion error is printed, and a ListResult without its list set is returned instead
		// of being thrown.
		try {
			httpGetListResult.setListMap(jsonArrayToListMap(jsonArray));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpGetListResult;
	}

	@Override
	protected ListResult extractFromJson(JSONObject jsonObj) throws JSONException {
		final ListResult httpGetListResult = new ListResult();
		// getJSONArray throws JSONException when the key is missing or its value is not an array,
		// and that exception reaches the caller.
		final JSONArray jsonArray = jsonObj.getJSONArray(arrayKey);
		httpGetListResult.setListMap(jsonArrayToListMap(jsonArray));
		return httpGetListResult;
	}
}
