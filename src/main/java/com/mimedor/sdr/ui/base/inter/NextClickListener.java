/*
 * Reports an item click with an int named optList and string results.
 */
package com.mimedor.sdr.ui.base.inter;

import java.util.Map;

public interface NextClickListener {

	public void ItemClick(int optList, Map<String, String> results);
	
}
