package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** Sets the WeChat stand-in's answer; only tests do. */
public class WXAnswer {

	public static void paid(boolean paid) {
		WXAPIFactory.errCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
	}
}
