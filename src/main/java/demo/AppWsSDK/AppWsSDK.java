/*
 * Holds the app, device and player identifiers in one shared instance and forwards each reporting
 * call to DataAcquisition, whose worker threads read these fields back when they build request
 * bodies. init records the ids, then starts the activation upload and the session timer. The imei
 * and login calls store a non-null id before uploading. Splash, interstitial, native and
 * full-screen ad revenue is only accumulated until onPause or onDestroy ends the timed session and
 * flushes the totals. Uploads other than activation and imei are skipped while open_id is empty.
 */
package demo.AppWsSDK;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import demo.Utils.CommonUtils;
import demo.Utils.LogUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppWsSDK {
    public static String TAG = "AppsSySDK";
    private static AppWsSDK instance;
    public Activity mActivity;

    /**
     * DataAcquisition appends endpoint paths such as "open" or "user/info" straight onto this
     * value, whether it comes from the appws.url system property or the default, so it needs its
     * trailing slash.
     */
    protected String URL  = System.getProperty("appws.url", "https://data.report.example/report/");
    public String imei = "";//设备标识
    public String oa_id = "";//oa_id
    public String android_id = "";//android_id
    protected int app_id = 0;// id of the game
    protected int parent_pack_id = 0;//id of the parent package
    /**
     * Written from DataAcquisition's worker threads when an activation or imei reply carries a
     * non-empty result, so getUserChannel returns whichever value is current when it is called.
     */
    protected String channel = "zr";// channel id, replaced by the server's agent_id
    public String open_id = "";//参数为游戏内玩家注册用户唯一id
    /**
     * Sent as merge_advertising_platform_id in every ad upload, and getRitPlatformId only remaps
     * ids while it equals 2.
     */
    protected int aggregationPlatformType = 2;//聚合广告平台类型

    public final int AD_TYPE_REWARD = 1;
    public final int AD_TYPE_SPLASH = 2;
    public final int AD_TYPE_INTERSTITIAL = 3;
    public final int AD_TYPE_NATIVE = 4;
    public final int AD_TYPE_FULL = 5;
    public final int AD_TYPE_BANNER = 6;

    protected AppWsSDK() {

    }

    public static AppWsSDK getInstance() {
        if (instance == null) {
            instance = new AppWsSDK();
        }
        return instance;
    }

    /**
     * @param activity     上下文环境
     * @param appId        游戏的id
     * @param parentPackId 父包id
     * @param androidId    android_id
     * @param oaId         oa_id
     */
    public void init(Activity activity, int appId, int parentPackId, String androidId, String oaId) {
        // init must run before the other calls. ReadData and WriteData use mActivity, and every
        // upload reads the ids stored here.
        mActivity = activity;
        app_id = appId;
        parent_pack_id = parentPackId;
        android_id = androidId;
        oa_id = oaId;
        Log.d(TAG, "init app_id:" + app_id + " parent_pack_id:" + parent_pack_id+ " android_id:" + android_id+ " oa_id:" + oa_id);
        uploadActivationData();
        DataAcquisition.getInstance().startDuration();
    }

    /**
     * 激活数据上传
     */
    public void uploadActivationData() {
        DataAcquisition.getInstance().activationDataUpload();
    }

    /**
     * imei 设备标识上传
     */
    public void uploadImeiData(String imeis) {
        // A null argument keeps the previous imei, which starts empty, but the upload is still
        // triggered.
        if(imeis != null) {
            imei = imeis;
        }
        Log.d(TAG, "uploadImeiData imeis " + imeis);
        // No request is made once an earlier imei upload has received any reply, even in a later
        // run, because that state is kept in preferences.
        DataAcquisition.getInstance().imeiDataUpload();
    }

    /**
     * 新用户注册和登录
     * @param openId 参数为游戏内玩家注册用户唯一id
     */
    public void uploadLoginData(String openId) {
        // A null argument keeps the previous open_id; while it is still empty, loginDataUpload
        // returns without sending.
        if(openId != null) {
            open_id = openId;
        }
        DataAcquisition.getInstance().loginDataUpload();
    }

    /**
     * 上传用户信息
     * @param sex  性别
     * @param age  年龄
     */
    public void uploadUserInfoData(int sex, int age) {
        DataAcquisition.getInstance().userInfoDataUpload(sex, age);
    }

    /**
     * @param adType 广告类型
     * @param ecpm  本次展示的ecpm数值
     * @param advertiserId 聚合广告位id
     * @param ritPlatformId  广告平台id
     * @param ritId 本次展示广告ID
     */
    public void uploadRewardAdData(int adType, float ecpm, String advertiserId, int ritPlatformId, String ritId) {
        // The catch covers only exceptions raised on the calling thread; the post itself runs on a
        // worker thread and logs its own IOException.
        try {
            Log.d(TAG, "上传广告数据 adType: " + adType+ " ecpm:" + ecpm + " advertiserId:" + advertiserId+ " ritPlatformId:" + ritPlatformId + " ritId:" + ritId);
            DataAcquisition.getInstance().rewardAdDataUpload(adType, ecpm, advertiserId, ritPlatformId, ritId);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "上传广告数据 error " + e);
        }
    }

    /**
     * 其他广告数据存储
     * @param adType 广告类型
     * @param ecpm   ecpm数值
     */
    public void uploadOtherAdData(int adType, float ecpm) {
        // Only these four types are accumulated, and reward, banner or any unknown type falls
        // through with no effect. For example, two splash calls with ecpm 1.5 leave a count of 2
        // and a sum of 3.0 until the next flush.
        switch (adType) {
            case AD_TYPE_SPLASH:
                DataAcquisition.getInstance().addSplashAdData(ecpm);
                break;
            case AD_TYPE_INTERSTITIAL:
                DataAcquisition.getInstance().addInterstitialAdData(ecpm);
                break;
            case AD_TYPE_NATIVE:
                DataAcquisition.getInstance().addNativeAdData(ecpm);
                break;
            case AD_TYPE_FULL:
                DataAcquisition.getInstance().addFullAdData(ecpm);
                break;
        }
    }


    /**
     * 返回 渠道
     */
    public String getUserChannel() {
        return channel;
    }

    /**
     * 根据广告平台类型 返回平台id
     * @param ritType
     * @return platformId
     */
    private String getRitPlatformId(int ritType) {
        // Starts from the decimal text of ritType. With aggregationPlatformType 2, types 1, 3 and
        // 7 are set explicitly to "1", "3" and "7", and any other type, such as 12, keeps "12".
        String platformId = "" + ritType;
        if (2 == aggregationPlatformType) {
            switch (ritType) {
                case 1:
                    platformId = "1";
                    break;

                case 3:
                    platformId = "3";
                    break;

                case 7:
                    platformId = "7";
                    break;
            }
        }

        return platformId;
    }

    /**
     * 解析服务器返回
     */
    protected Map parsingServerData(String strData) {
        // Returns the result object only when the reply's code is 200. Any other code, a missing
        // result, or a parse, number or cast error yields an empty map, which callers read as
        // nothing to apply. For example, code 200 with a result holding agent_id gives that map,
        // while code 500 gives an empty one.
        try {
            Map jsonBean = CommonUtils.jsonStrToObject(strData);
            int code = Integer.parseInt(jsonBean.get("code").toString());
            if (200 == code) {
                Map result = (Map) jsonBean.get("result");
                if (result == null) {
                    return new HashMap();
                }

                return result;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "parsingServerData  Exception: " + e);
        }

        return new HashMap();
    }

    /**
     * 获取秒级时间戳
     */
    protected int getSecondTimestampTwo(Date date){
        if (null == date) {
            return 0;
        }
        // Integer division drops the milliseconds, so 5999 ms gives 5. The value is then parsed
        // back from its text, so a second count above Integer.MAX_VALUE throws
        // NumberFormatException instead of wrapping.
        long timestamp = date.getTime()/1000;

        return Integer.valueOf(String.valueOf(timestamp));
    }

    protected void WriteData(String name, int value) {
        // Each name is a separate private preferences file, and the value is always
        // stored under "app_ws_sdk". commit writes synchronously.
        SharedPreferences saveInfo = mActivity.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = saveInfo.edit();
        edit.putInt("app_ws_sdk", value);
        edit.commit();
    }

    /**
     * Returns 0 when the named file holds no value, as before the first WriteData for that name.
     */
    protected int ReadData(String name) {
        SharedPreferences readPrefs = mActivity.getSharedPreferences(name, Context.MODE_PRIVATE);
        return readPrefs.getInt("app_ws_sdk", 0);
    }


    /**
     * endDuration reports the session only when more than 5 seconds have passed and then restarts
     * the timer; checkOtherAdData sends the accumulated ad totals and zeros them.
     */
    public void onPause() {
        DataAcquisition.getInstance().endDuration();
        DataAcquisition.getInstance().checkOtherAdData();
    }

    /**
     * The timer is not restarted here, so time spent paused counts toward the next measured
     * duration.
     */
    public void onResume() {

    }

    /**
     * Runs the same pair as onPause; if a pause already flushed the ad totals, their counters are
     * zero and nothing is resent.
     */
    public void onDestroy() {
        DataAcquisition.getInstance().endDuration();
        DataAcquisition.getInstance().checkOtherAdData();
    }


}
