/*
 * Callbacks, one for each sort choice, fired when that sort button is selected.
 */
package com.mimedor.sdr.impl;

/** 
 * @Description: 排序按钮监听接口
 */
public interface SortSelectedListener {

	public void SortByFocus();

	public void SortBySales();

	public void SortByPriceDown();

	public void SortByPriceUp();

	public void SortByPutime();
}
