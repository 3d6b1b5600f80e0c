/*
 * Runs WeChat login in two steps. wxLogin stores the callback and asks WeChat for an auth code.
 * WeChat's answer comes back through WXEntryActivity into handleIntent and then onResp, which
 * sends the code to the game server via HttpData and passes the reply to the stored callback. The
 * singleton and its pending callback are the state shared between the two steps.
 */
package demo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import demo.game.HttpData;
import demo.game.SDKConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信登录：向微信请求授权 code，再由游戏服务器换取用户信息
 */
public class WxRegApi implements IWXAPIEventHandler {

    private static final String TAG = "WxRegApi";
    private static WxRegApi instance = null;
    private IWXAPI api;
    private CallBack loginCallBack;

    public interface CallBack {
        public void func(String result);
    }

    private WxRegApi(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, SDKConfig.wx_appId, true);
        api.registerApp(SDKConfig.wx_appId);
    }

    public static WxRegApi getInstance(Activity activity) {
        // Only the first call's activity is used; later calls get the existing instance whatever
        // they pass.
        if (instance == null) instance = new WxRegApi(activity);
        return instance;
    }

    public void wxLogin(CallBack callBack) {
        // A second wxLogin before an answer replaces this callback, and the earlier caller is
        // never called back.
        loginCallBack = callBack;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";
        api.sendReq(req);
    }

    //WXEntryActivity 收到微信的回调
    public void handleIntent(Intent intent) {
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * An auth code is exchanged for the user info at the game server, whose reply goes to the
     * login callback; a refused or failed auth gives "".
     */
    @Override
    public void onResp(BaseResp resp) {
        // An answer with no pending login, such as a repeated delivery, is dropped.
        if (loginCallBack == null) {
            return;
        }
        CallBack callBack = loginCallBack;
        // Cleared before the callback is called, so each wxLogin gets at most one result.
        loginCallBack = null;
        if (resp.errCode != 0 || !(resp instanceof SendAuth.Resp)) { //0: ERR_OK
            Log.e(TAG, "wxLogin failed errCode: " + resp.errCode);
            callBack.func("");
            return;
        }
        Map data = new HashMap();
        data.put("code", ((SendAuth.Resp) resp).code);
        // The method reference adapts this callback to GameUpload.CallBack; the server reply, or
        // "null" on a network error, arrives on HttpData's worker thread.
        HttpData.post("user/wx_login", data, callBack::func);
    }
}
