/*
 * Holds a list of string maps, one per row, stored and returned by reference; it is null until
 * set.
 */
package com.mimedor.sdr.ui.base.model;

import java.util.List;
import java.util.Map;

public class ListResult {

	private List<Map<String, String>> listMap;

	public List<Map<String, String>> getListMap() {
		return listMap;
	}

	public void setListMap(List<Map<String, String>> listMap) {
		this.listMap = listMap;
	}
}
