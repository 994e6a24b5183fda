/*
 * Callback signalling that the sort bar has finished scrolling.
 */
package com.mimedor.sdr.impl;

/** 
 * @Description: 排序栏滑动监听接口
 */
public interface SortSelectedScrolledListener {
	public void isFinished();
}
