/* Stand-in for the WeChat SDK's request type (a sign-in/payment service that is not rebuilt). */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
