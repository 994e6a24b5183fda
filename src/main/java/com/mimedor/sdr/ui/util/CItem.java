package com.mimedor.sdr.ui.util;

/**
 * A choice of a spinner: an id and the label that it shows.
 */
public class CItem {

	private String id;
	private String value;

	public CItem(String id, String value) {
		this.id = id;
		this.value = value;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return value;
	}
}
