/*
 * Keeps the signed-in user's WeChat openid, unionid and profile JSON, plus a running ad-value
 * total, in DataStorageUtils under fixed keys against MainActivity.m_mainActivity. gameLogin fills
 * the stored identity after a WeChat login. checkLogin, openid() and unionid() read it back later,
 * with an empty string meaning nobody is logged in. gameHttpData dispatches a JSON request by its
 * "type" field to an HttpData call, and results return as strings through CallBack. Each ad adds
 * ecpm/1000 to the stored total, and onPause and onDestroy upload that total and clear it after a
 * non-"null" reply.
 */
package demo.game;

import android.util.Log;

import demo.AppWsSDK.AppWsSDK;
import demo.MainActivity;
import demo.Utils.CommonUtils;
import demo.Utils.LogUtil;
import demo.AppWsSDK.DataStorageUtils;
import demo.gromore.GMAdManager;
import demo.wxapi.WxRegApi;

import java.util.Map;

/**
 * Singleton that holds the logged-in user's identity and accumulated ad value in DataStorageUtils,
 * and routes the game's requests to HttpData.
 */
public class GameUpload {

    public static String TAG = "GameUpload::";

    private static GameUpload instance = null;

    private GameUpload() {
    }

    /**
     * Lazily creates the single instance on first call. User state lives in storage, not in
     * instance fields, so a new instance sees the same data.
     */
    public static GameUpload getInstance() {
        if (instance == null) instance = new GameUpload();
        return instance;

    }

    /**
     * Receives each operation's result as a string; an empty string stands for a failed or absent
     * login.
     */
    public interface CallBack {
        public void func(String result);
    }


    public String androidid() {
        return MainActivity.androidId;
    }

    public String game() {
        return SDKConfig.game;
    }

    public int os() {
        return SDKConfig.os;
    }

    public String channel() {
        return SDKConfig.channel();
    }

    public String userChannel() {
        return AppWsSDK.getInstance().getUserChannel();
    }

    public String openid() {
        return getUserOpenID();
    }

    public String unionid() {
        return getUserUnionID();
    }

    /**
     * An empty stored openid counts as logged out and is reported as "". Otherwise the profile
     * JSON saved by gameLogin is passed back unchanged.
     */
    public void checkLogin(CallBack callBack) {
        String userOpenID = getUserOpenID();
        getUserUnionID();

        if (userOpenID.equals("")) {
            callBack.func("");
        } else {
            String userInfo = getUserInfo();
            LogUtil.d(TAG, "checkLogin user_info: " + userInfo);

            callBack.func(userInfo);
        }
    }

    public void gameLogin(CallBack callBack) {
        // The WeChat reply must be JSON whose "data" object holds "user_info" with "active_openid"
        // and "unionid". A missing or empty "data", or any exception such as a missing
        // "user_info", reports "" to the callback.
        WxRegApi.getInstance(MainActivity.m_mainActivity).wxLogin(new WxRegApi.CallBack() {
            @Override
            public void func(String result) {
                try {
                    Map resultMap =
                            CommonUtils.jsonStrToObject(result);
                    Log.d(TAG, "map : " + resultMap);
                    Map data = (Map) resultMap.get("data");
                    if (data == null || data.isEmpty()) {
                        callBack.func("");
                    } else {
                        Map user_info = (Map) data.get("user_info");
                        String openId = (String) user_info.get("active_openid");
                        String unionId = (String) user_info.get("unionid");
                        String jsonStr = CommonUtils.ObjectTojsonStr(user_info);

                        user_info.put("user_channel", channel());

                        // Openid, unionid and profile are persisted before the callback fires, so
                        // a checkLogin issued from inside the callback already sees the new user.
                        GameUpload.this.setUserOpenID(openId);
                        GameUpload.this.setUserUnionID(unionId);
                        GameUpload.this.setUserInfo(jsonStr);

                        // The login event is passed to YiDunManager together with the unionid.
                        YiDunManager.getInstance().uploadWxLogin("login", unionId);

                        callBack.func(jsonStr);
                        LogUtil.d(TAG, "gameLogin success user_info: " + user_info);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.func("");
                }
            }
        });
    }

    /**
     * The request must be a JSON object with a "type" and, for most types, an object "data" that
     * is forwarded as is. An unmatched type does nothing. A parse failure or a missing "type" is
     * only printed, so in those cases callBack is not invoked. The "yidun" type also reports to
     * YiDunManager without calling back.
     */
    public void gameHttpData(String data, CallBack callBack) {
        try {
            Map resultMap =
                    CommonUtils.jsonStrToObject(data);
            switch (resultMap.get("type").toString()) {
                case "user_data":
                    gameUserData(callBack);
                    break;
                case "user_data_upload":
                    HttpData.uploadUserData((Map) resultMap.get("data"), callBack);
                    break;
                case "video_reward":
                    videoReward((Map) resultMap.get("data"), callBack);
                    break;
                case "user_cash_ecpm":
                    HttpData.userEcpmCash((Map) resultMap.get("data"), callBack);
                    break;
                case "yidun":
                    // Needs "data" to carry an "activityid", which is sent along with the stored
                    // unionid.
                    Map yidunData = (Map) resultMap.get("data");
                    String actActionType = (String) yidunData.get("activityid");
                    YiDunManager.getInstance().uploadOther(actActionType, unionid());
                    break;
                case "cash_info":
                    HttpData.cashInfo(callBack);
                    break;
                case "supply":
                    HttpData.supplyData((Map) resultMap.get("data"), callBack);
                    break;
                case "invite_data":
                    HttpData.inviteData(callBack);
                    break;
                case "invite_unbound":
                    HttpData.inviteUnbound((Map) resultMap.get("data"), callBack);
                    break;
                case "invite_record":
                    HttpData.inviteRecord(callBack);
                    break;
                case "invite_receive":
                    HttpData.inviteReceive(callBack);
                    break;
                case "invite_cash_config":
                    HttpData.inviteCashConfig(callBack);
                    break;
                case "invite_cash":
                    HttpData.inviteCash((Map) resultMap.get("data"), callBack);
                    break;
                case "loot_user_data":
                    HttpData.lootUser(callBack);
                    break;

                case "loot_list_data":
                    HttpData.lootList(callBack);
                    break;

                case "loot_partin_data":
                    HttpData.lootPartin((Map) resultMap.get("data"), callBack);
                    break;

                case "loot_record_data":
                    HttpData.lootRecord((Map) resultMap.get("data"), callBack);
                    break;
                case "loot_myrecord_data":
                    HttpData.lootMyRecord((Map) resultMap.get("data"), callBack);
                    break;
                case "loot_mycashrecord_data":
                    HttpData.lootMyCashRecord((Map) resultMap.get("data"), callBack);
                    break;

                case "loot_cash_data":
                    HttpData.lootCash((Map) resultMap.get("data"), callBack);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onResume() {

    }

    /**
     * Login data for the stored openid is reported, and the raw response handed to the caller,
     * before any parsing. The game therefore receives the response even if the later preload steps
     * fail.
     */
    private void gameUserData(CallBack callBack) {
        HttpData.userData(new HttpData.CallBack() {
            @Override
            public void func(String resultData) {
                AppWsSDK.getInstance().uploadLoginData(openid());
                callBack.func(resultData);
                try {
                    Map data = HttpData.parsingServerData(resultData);
                    if (!data.isEmpty()) {
                        Map userData = (Map) data.get("game_setting");
                        // Needs the response's "data" to contain "game_setting" and a numeric
                        // "timestemp". A missing timestamp throws, skips the reward-ad preload and
                        // is only printed.
                        long timestemp = Long.parseLong(data.get("timestemp").toString());
                        GMAdManager.preloadRewardAd(userData, timestemp);
                        LogUtil.d(TAG, "gameUserData is success");

                    } else {
                        LogUtil.e(TAG, "gameUserData resultData not data");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void videoReward(Map data, CallBack callBack) {
        HttpData.videoReward(data, new HttpData.CallBack() {
            @Override
            public void func(String result) {
                callBack.func(result);
            }
        });
    }


    /**
     * Ad type codes that callers pass to uploadAdStartData; only AD_TYPE_REWARD (1) triggers an
     * extra upload.
     */
    public final int AD_TYPE_REWARD = 1;
    public final int AD_TYPE_SPLASH = 2;
    public final int AD_TYPE_INTERSTITIAL = 3;
    public final int AD_TYPE_NATIVE = 4;
    public final int AD_TYPE_FULL = 5;
    public final int AD_TYPE_BANNER = 6;

    /**
     * Every ad type adds to the stored ad-value total; only rewarded video also reports ecpm and
     * adCode through HttpData.uploadVideoPlay.
     */
    public void uploadAdStartData(int adType, double ecpm, String adCode) {
        addUserAP(ecpm);
        if (adType == AD_TYPE_REWARD) { //激励
            HttpData.uploadVideoPlay(ecpm, adCode);
        }
    }

    private void addUserAP(double ecpm) {
        try {
            // ecpm is a per-thousand figure, so one impression adds ecpm/1000. For example, an
            // ecpm of 1500 adds 1.5 to a stored 2.0, giving 3.5.
            double ap_now = ecpm / 1000 + getUserAP();
            setUserAP(ap_now);
            LogUtil.d(TAG, "addUserAP ap_now: " + ap_now);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "addUserAP Exception " + e);
        }
    }

    /**
     * Without a stored openid the total is not sent and keeps accumulating until a later pause or
     * destroy after login.
     */
    private void uploadUserAp() {
        if (openid().equals("")) {
            LogUtil.d(TAG, "uploadUserAp openid is null");
            return;
        }
        double ap = getUserAP();
        LogUtil.d(TAG, "uploadUserAp ap: " + ap);
        HttpData.uploadAP(ap, new HttpData.CallBack() {
            @Override
            public void func(String result) {
                // The stored total is cleared only when the reply is neither null nor the string
                // "null"; otherwise it stays and is resent on the next call.
                if (result != null && !result.equals("null")) {
                    GameUpload.this.setUserAP(0);
                }
            }
        });
    }

    /**
     * Both pause and destroy send the accumulated total, so it is flushed at each of these
     * lifecycle points.
     */
    public void onPause() {
        uploadUserAp();
    }

    public void onDestroy() {
        uploadUserAp();
    }

    //保存用户信息
    private void setUserInfo(String user_info) {
        try {
            DataStorageUtils.put(MainActivity.m_mainActivity, "user_info", user_info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //读取用户信息
    private String getUserInfo() {
        try {
            // A missing key gives the default "", and null is also mapped to "", so callers only
            // test for an empty string. A stored non-string value fails the cast, and the catch
            // also returns "".
            Object user_info = DataStorageUtils.get(MainActivity.m_mainActivity, "user_info", "");
            if (user_info == null) {
                user_info = "";
            }
            return (String) user_info;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void setUserUnionID(String unionid) {
        try {
            DataStorageUtils.put(MainActivity.m_mainActivity, "user_unionid", unionid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getUserUnionID() {
        try {
            Object user_unionid = DataStorageUtils.get(MainActivity.m_mainActivity, "user_unionid", "");
            if (user_unionid == null) {
                user_unionid = "";
            }
            return (String) user_unionid;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void setUserOpenID(String openid) {
        try {
            DataStorageUtils.put(MainActivity.m_mainActivity, "user_openid", openid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getUserOpenID() {
        try {
            Object user_openid = DataStorageUtils.get(MainActivity.m_mainActivity, "user_openid", "");
            if (user_openid == null) {
                user_openid = "";
            }
            return (String) user_openid;

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "getUseropenId Exception:" + e);
        }
        return "";
    }

    private void setUserChannel(String channel) {
        try {
            DataStorageUtils.put(MainActivity.m_mainActivity, "user_channel", channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getUserChannel() {
        try {
            Object user_channel = DataStorageUtils.get(MainActivity.m_mainActivity, "user_channel", "");
            if (user_channel == null) {
                user_channel = "";
            }
            return (String) user_channel;

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "getUserChannel Exception:" + e);
        }
        // Unlike the other getters, a read failure yields the fallback channel "zr" rather than an
        // empty string; a missing value still yields "".
        return "zr";
    }

    private void setUserAP(double ap) {
        try {
            // The total is stored as its decimal string, e.g. 3.5 becomes "3.5", and getUserAP
            // parses it back.
            DataStorageUtils.put(MainActivity.m_mainActivity, "user_ap", "" + ap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private double getUserAP() {
        try {
            Object user_ap = DataStorageUtils.get(MainActivity.m_mainActivity, "user_ap", "");
            // A never-written or null value counts as zero. An unparsable string throws, and the
            // catch returns 0 as well.
            if (user_ap == null || user_ap.equals("")) {
                user_ap = 0;
            }
            return Double.parseDouble(user_ap.toString());

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "getUserAP Exception:" + e);
        }
        return 0;
    }

}
