/*
 * Receives a request's converted result, then a signal once the request ends.
 */
package com.mimedor.sdr.ui.base.handler;

public interface HttpCallback<T> {
	public void onSuccess(T model);
	public void onFinish();
}
