// Stand-in for the WeChat OpenSDK (a sign-in service; the WeChat app is not on these machines).
package com.tencent.mm.opensdk.modelbase;

/** WeChat's answer to a request; errCode 0 means the user agreed. */
public abstract class BaseResp {
    public int errCode;
}
