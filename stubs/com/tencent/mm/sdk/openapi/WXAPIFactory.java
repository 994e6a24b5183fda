/*
 * Stand-in for the WeChat SDK (a sign-in/payment service that is not rebuilt): every intent it
 * handles answers "cancelled by the user", so nothing is ever paid or shared through it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	/** The answer of every call; only code among the tests changes it. */
	static int errCode = BaseResp.ErrCode.ERR_USER_CANCEL;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				BaseResp resp = new BaseResp();
				resp.errCode = errCode;
				handler.onResp(resp);
				return true;
			}
		};
	}
}
