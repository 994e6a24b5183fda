/* Stand-in for the WeChat SDK's API interface (a sign-in/payment service that is not rebuilt). */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
