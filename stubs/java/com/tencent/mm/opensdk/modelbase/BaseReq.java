// Stand-in for the WeChat OpenSDK (a sign-in service; the WeChat app is not on these machines).
package com.tencent.mm.opensdk.modelbase;

/** A request to WeChat. */
public abstract class BaseReq {
}
