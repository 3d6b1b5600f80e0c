/*
 * Client for the game server: each named method fixes an endpoint path, and some build their own
 * payload, then all of them go through post. post starts a new thread that reads the current
 * user's identity from GameUpload, merges the request data over it and sends the result as a JSON
 * POST with OkHttp. It then passes the reply text, or "null" on a network error, to the optional
 * callback on that same thread.
 */
package demo.game;

import android.util.Log;

import demo.Utils.CommonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 游戏服务器请求。Each request posts JSON from its own thread to SDKConfig.gameUrl() plus its path;
 * the reply body goes to the callback, "null" when the request fails.
 */
public class HttpData {

    private static final String TAG = "HttpData";

    /**
     * Declares no methods of its own, so any GameUpload.CallBack lambda fits it too.
     */
    public interface CallBack extends GameUpload.CallBack {
    }

    //解析服务器返回, code 为 0 时返回 data
    public static Map parsingServerData(String result) {
        // Delegates to CommonUtils, where a reply whose code is not 0, or that is not JSON, gives
        // an empty map, as CommonUtilsTest checks.
        return CommonUtils.parsingServerData(result);
    }

    /**
     * Endpoints without a data argument post only the identity fields.
     */
    public static void userData(GameUpload.CallBack callBack) {
        post("user/data", null, callBack);
    }

    public static void uploadUserData(Map data, GameUpload.CallBack callBack) {
        post("user/upload", data, callBack);
    }

    public static void videoReward(Map data, GameUpload.CallBack callBack) {
        post("video/reward", data, callBack);
    }

    public static void userEcpmCash(Map data, GameUpload.CallBack callBack) {
        post("user/ecpm_cash", data, callBack);
    }

    public static void cashInfo(GameUpload.CallBack callBack) {
        post("cash/info", null, callBack);
    }

    public static void supplyData(Map data, GameUpload.CallBack callBack) {
        post("supply", data, callBack);
    }

    public static void inviteData(GameUpload.CallBack callBack) {
        post("invite/data", null, callBack);
    }

    public static void inviteUnbound(Map data, GameUpload.CallBack callBack) {
        post("invite/unbound", data, callBack);
    }

    public static void inviteRecord(GameUpload.CallBack callBack) {
        post("invite/record", null, callBack);
    }

    public static void inviteReceive(GameUpload.CallBack callBack) {
        post("invite/receive", null, callBack);
    }

    public static void inviteCashConfig(GameUpload.CallBack callBack) {
        post("invite/cash_config", null, callBack);
    }

    public static void inviteCash(Map data, GameUpload.CallBack callBack) {
        post("invite/cash", data, callBack);
    }

    public static void lootUser(GameUpload.CallBack callBack) {
        post("loot/user", null, callBack);
    }

    public static void lootList(GameUpload.CallBack callBack) {
        post("loot/list", null, callBack);
    }

    public static void lootPartin(Map data, GameUpload.CallBack callBack) {
        post("loot/partin", data, callBack);
    }

    public static void lootRecord(Map data, GameUpload.CallBack callBack) {
        post("loot/record", data, callBack);
    }

    public static void lootMyRecord(Map data, GameUpload.CallBack callBack) {
        post("loot/myrecord", data, callBack);
    }

    public static void lootMyCashRecord(Map data, GameUpload.CallBack callBack) {
        post("loot/mycashrecord", data, callBack);
    }

    public static void lootCash(Map data, GameUpload.CallBack callBack) {
        post("loot/cash", data, callBack);
    }

    //激励视频播放上报
    public static void uploadVideoPlay(double ecpm, String adCode) {
        // The doubles are boxed here and written by JSONObject as numbers.
        Map data = new HashMap();
        data.put("ecpm", ecpm);
        data.put("ad_code", adCode);
        // There is no callback, so the reply is read and logged but not used.
        post("video/play", data, null);
    }

    //广告价值上报
    public static void uploadAP(double ap, GameUpload.CallBack callBack) {
        Map data = new HashMap();
        data.put("ap", ap);
        post("user/ap", data, callBack);
    }

    /**
     * Posts the user's identity merged with data (which may be null) to path. A null callBack
     * ignores the reply.
     */
    public static void post(String path, Map data, GameUpload.CallBack callBack) {
        // Each call gets a new thread, so calls run concurrently and replies can arrive in any
        // order; callbacks run on this worker thread, not on the main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Identity is read when the thread runs, not when post was called, so a login that
                // finishes in between is already seen.
                GameUpload user = GameUpload.getInstance();
                Map pushInfo = new HashMap();
                pushInfo.put("game", user.game());
                pushInfo.put("os", user.os());
                pushInfo.put("channel", user.channel());
                pushInfo.put("user_channel", user.userChannel());
                pushInfo.put("openid", user.openid());
                pushInfo.put("unionid", user.unionid());
                pushInfo.put("androidid", user.androidid());
                // Added after the identity, so a data key with the same name wins; YiDunManager's
                // "unionid" replaces the stored one this way.
                if (data != null) {
                    pushInfo.putAll(data);
                }
                // Stays the text "null" when the call throws IOException or the reply has no body.
                String result = "null";
                try {
                    JSONObject postJson = new JSONObject(pushInfo);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postJson.toString());
                    Request request = new Request.Builder()
                            .url(SDKConfig.gameUrl() + path)
                            .post(body)
                            .build();
                    // This is a synchronous call on the worker thread; an HTTP error status does
                    // not throw, so an error page body is passed on like any other reply.
                    Response response = new OkHttpClient().newCall(request).execute();
                    if (null != response.body()) {
                        result = response.body().string();
                    }
                    Log.d(TAG, path + " success " + result);
                } catch (IOException e) {
                    Log.e(TAG, path + " IOException " + e);
                }
                // Also called on failure, with "null", so a caller waiting on the callback still
                // hears back after an IOException.
                if (callBack != null) {
                    callBack.func(result);
                }
            }
        });
        thread.start();
    }
}
