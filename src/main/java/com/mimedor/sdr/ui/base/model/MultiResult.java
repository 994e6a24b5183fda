/*
 * Holds a reply's named fields as objects; null until setData runs.
 */
package com.mimedor.sdr.ui.base.model;

import java.util.Map;

public class MultiResult {

	private Map<String, Object> data;

	public Map<String, Object> getData() {
		return data;
	}

	public void setData(Map<String, Object> data) {
		this.data = data;
	}
}
