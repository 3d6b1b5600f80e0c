// Stand-in for the WeChat OpenSDK (a sign-in service; the WeChat app is not on these machines).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/** The WeChat auth request and its answer, which carries the auth code. */
public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
