/*
 * Callback reporting which position in an order flow was clicked.
 */
package com.mimedor.sdr.impl;

/** 
 * @Description: 订单流程点击监听
 */
public interface OrderRouteOnCilckListener {

	public void OnClicked(int position);
}
