/*
 * Callback that receives the new count each time a counted value changes.
 */
package com.mimedor.sdr.impl;

/** 
 * @Description: 计数变化监听
 */
public interface NumChangedListener {

	public void numchanged(int num);
}
