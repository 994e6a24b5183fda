/*
 * Callback telling which position was chosen in a given WhSpinner.
 */
package com.mimedor.sdr.impl;

import com.mimedor.sdr.view.WhSpinner;

/** 
 * @Description: 自定义Spinner  选中监听方法
 */
public interface WhSpinnerOnCheckedListener {
	
	void onChecked(WhSpinner whSpinner, int position);

}
