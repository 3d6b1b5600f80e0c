/*
 * Builds and posts the reporting requests behind AppWsSDK, reading identifiers and settings from
 * the AppWsSDK singleton at the moment each worker thread runs. Each upload method fills a Map,
 * serializes it with JSONObject and posts it synchronously through a new OkHttpClient on a new
 * thread, logging the reply or the IOException. Activation and imei replies can also replace
 * AppWsSDK.channel. Splash, native, interstitial and full-screen ad revenue is accumulated in
 * counters here and sent in batches by checkOtherAdData, which then zeros them. Session time is
 * kept as a start second that startDuration stores and endDuration measures against.
 */
package demo.AppWsSDK;

import android.util.Log;

import demo.game.GameUpload;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.springframework.util.DigestUtils;

/**
 * 数据收集上传
 */
public class DataAcquisition {

    private static final String TAG = AppWsSDK.TAG + "DataAcquisition";

    /**
     * There is a single shared instance, so the ad counters and the session start are common to
     * every caller.
     */
    private static DataAcquisition instance = null;


    //开屏广告
    private float splashEcpm = 0;
    /**
     * For each of the four ad types, a count of positive-ecpm impressions and their ecpm sum grow
     * until checkOtherAdData sends them and sets both back to zero.
     */
    private int splashNum = 0;
    //原生广告
    private float nativeEcpm = 0;
    private int nativeNum = 0;
    //插屏广告
    private float interstitialEcpm = 0;
    private int interstitialNum = 0;
    //全屏广告
    private float fullEcpm = 0;
    private int fullNum = 0;
    //停留时间
    private int duration = 0; //单位：秒

    private DataAcquisition() {

    }

    public static DataAcquisition getInstance() {
        if (instance == null) {
            instance = new DataAcquisition();
        }
        return instance;
    }

    /**
     * 激活数据上传
     */
    public void activationDataUpload() {

        // This catch applies only to creating and starting the thread. Anything thrown inside
        // run() stays on the worker thread, where only IOException is caught.
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Fields are read when the worker runs, not when the method was called, so the
                    // body carries the values current at that moment.
                    Map postData = new HashMap();
                    postData.put("app_id", AppWsSDK.getInstance().app_id);
                    postData.put("parent_pack_id", AppWsSDK.getInstance().parent_pack_id);
                    postData.put("android_id", AppWsSDK.getInstance().android_id);
                    postData.put("oa_id", AppWsSDK.getInstance().oa_id);

                    try {
                        JSONObject postJson = new JSONObject(postData);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postJson.toString());

                        // The "open" endpoint is shared with imeiDataUpload, which adds the imei
                        // field.
                        String url = AppWsSDK.getInstance().URL  + "open";
                        Request request = new Request.Builder()
                                .url(url)
                                .post(body)
                                .build();

                        OkHttpClient conn = new OkHttpClient();
                        // execute() blocks only this worker thread. An HTTP error status still
                        // returns a Response rather than throwing, so its body is read and parsed
                        // like a success; only transport failures reach the IOException catch.
                        Response response = conn.newCall(request).execute();
                        if (null != response.body()) {
                            String strData = response.body().string();
                            Log.d(TAG, "activationDataUpload success " + strData);
                            Map jsonBean = AppWsSDK.getInstance().parsingServerData(strData);
                            // An empty map means the reply was not code 200 or could not be
                            // parsed, and in that case the channel keeps its current value.
                            if (!jsonBean.isEmpty()) {
                                String channel = jsonBean.get("agent_id").toString();
                                AppWsSDK.getInstance().channel = channel;
                                Log.d(TAG, "activationDataUpload success channel: " + channel);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG, "activationDataUpload IOException " + e);
                    }
                }
            });
            thread.start();

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void imeiDataUpload() {

        try {
            Log.d(TAG, "imeiDataUpload activation_imei " +  AppWsSDK.getInstance().ReadData("activation_imei"));
            // ReadData gives 0 until a reply has been received. The worker below then stores 2,
            // and because 1 < 2, every later call returns without posting, including in later runs
            // of the app.
            if(1 <  AppWsSDK.getInstance().ReadData("activation_imei")) {
                return;
            }
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Map postData = new HashMap();
                    postData.put("app_id", AppWsSDK.getInstance().app_id);
                    postData.put("parent_pack_id", AppWsSDK.getInstance().parent_pack_id);
                    postData.put("android_id", AppWsSDK.getInstance().android_id);
                    postData.put("oa_id", AppWsSDK.getInstance().oa_id);
                    postData.put("imei", AppWsSDK.getInstance().imei);

                    try {
                        JSONObject postJson = new JSONObject(postData);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postJson.toString());

                        String url = AppWsSDK.getInstance().URL + "open";
                        Request request = new Request.Builder()
                                .url(url)
                                .post(body)
                                .build();
                        OkHttpClient conn = new OkHttpClient();
                        Response response = conn.newCall(request).execute();
                        if (null != response.body()) {
                            // The flag is written as soon as any body arrives, before its status
                            // or content is checked, so even an error reply stops further imei
                            // uploads.
                            AppWsSDK.getInstance().WriteData("activation_imei", 2);
                            String strData = response.body().string();
                            Log.d(TAG, "imeiDataUpload success " + strData);
                            if (null != strData) {
                                Map jsonBean = AppWsSDK.getInstance().parsingServerData(strData);
                                if (!jsonBean.isEmpty()) {
                                    String channel = jsonBean.get("agent_id").toString();
                                    AppWsSDK.getInstance().channel = channel;
                                    Log.d(TAG, "imeiDataUpload success channel" + channel);
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG, "imeiDataUpload IOException " + e);
                    }
                }
            });
            thread.start();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录数据上传
     */
    public void loginDataUpload() {
        // Login is posted only after AppWsSDK.uploadLoginData has stored a non-empty open_id; the
        // activation and imei uploads have no such check.
        if(AppWsSDK.getInstance().open_id.equals("")) {
            return;
        }
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Map postData = new HashMap();
                    postData.put("app_id", AppWsSDK.getInstance().app_id);
                    postData.put("parent_pack_id", AppWsSDK.getInstance().parent_pack_id);
                    postData.put("android_id", AppWsSDK.getInstance().android_id);
                    postData.put("oa_id", AppWsSDK.getInstance().oa_id);
                    postData.put("imei", AppWsSDK.getInstance().imei);
                    postData.put("open_id", AppWsSDK.getInstance().open_id);
                    try {
                        JSONObject postJson = new JSONObject(postData);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postJson.toString());

                        String url = AppWsSDK.getInstance().URL + "user";
                        Request request = new Request.Builder()
                                .url(url)
                                .post(body)
                                .build();

                        OkHttpClient conn = new OkHttpClient();
                        Response response = conn.newCall(request).execute();
                        if (null != response.body()) {
                            String strData = response.body().string();
                            Log.d(TAG, "loginDataUpload success " + strData);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG, "loginDataUpload IOException " + e);
                    }
                }
            });
            thread.start();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传奖励广告数据
     */
    public void rewardAdDataUpload(int adType, float ecpm, String advertiserId, int ritPlatformId, String ritId) {
        if(AppWsSDK.getInstance().open_id.equals("")) {
            return;
        }
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Map postData = new HashMap();
                    postData.put("app_id", AppWsSDK.getInstance().app_id);
                    postData.put("parent_pack_id", AppWsSDK.getInstance().parent_pack_id);
                    postData.put("android_id", AppWsSDK.getInstance().android_id);
                    postData.put("oa_id", AppWsSDK.getInstance().oa_id);
                    postData.put("imei", AppWsSDK.getInstance().imei);
                    postData.put("open_id", AppWsSDK.getInstance().open_id);
                    postData.put("advertiser_type", adType);
                    // Each reward call reports one impression with its own ecpm, unlike
                    // otherAdDataUpload, which sends a batched count and the summed ecpm.
                    postData.put("advertiser_cnt", 1);
                    postData.put("ecpm", ecpm);
                    postData.put("merge_advertising_platform_id", AppWsSDK.getInstance().aggregationPlatformType);
                    postData.put("merge_advertiser_id", advertiserId);
                    postData.put("advertising_platform_id", ritPlatformId);
                    postData.put("advertiser_id", ritId);

                    try {
                        JSONObject postJson = new JSONObject(postData);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postJson.toString());

                        // Reward and batched ad reports share the "advertising" endpoint and are
                        // told apart by advertiser_type and advertiser_cnt.
                        String url = AppWsSDK.getInstance().URL + "advertising";
                        Request request = new Request.Builder()
                                .url(url)
                                .post(body)
                                .build();

                        OkHttpClient conn = new OkHttpClient();
                        Response response = conn.newCall(request).execute();
                        if (null != response.body()) {
                            String strData = response.body().string();
                            Log.d(TAG, "rewardAdDataUpload success " + strData);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG, "rewardAdDataUpload IOException " + e);
                    }
                }
            });
            thread.start();
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.e(TAG, "rewardAdDataUpload NullPointerException " + e);
        }
    }

    public void addSplashAdData(float ecpm) {
        // Only positive ecpm counts. Calls with 2.0, 0 and 3.5 leave splashNum at 2 and splashEcpm
        // at 5.5, and the zero-ecpm impression is not counted at all.
        if(0 < ecpm) {
            splashNum = splashNum + 1;
            splashEcpm = splashEcpm + ecpm;
        }

    }

    /**
     * Same rule as the splash counters: an ecpm of zero or less leaves both native values
     * unchanged.
     */
    public void addNativeAdData(float ecpm) {
        if(0 < ecpm) {
            nativeNum = nativeNum + 1;
            nativeEcpm = nativeEcpm + ecpm;
        }
    }

    public void addInterstitialAdData(float ecpm) {
        if(0 < ecpm) {
            interstitialNum = interstitialNum + 1;
            interstitialEcpm = interstitialEcpm + ecpm;
        }
    }

    public void addFullAdData(float ecpm) {
        if(0 < ecpm) {
            fullNum = fullNum + 1;
            fullEcpm = fullEcpm + ecpm;
        }
    }

    public void checkOtherAdData() {
        // Returns before touching the counters while open_id is empty, so the totals keep growing
        // across pauses until a login sets it.
        if(AppWsSDK.getInstance().open_id.equals("")) {
            return;
        }
        // Sends the sum, not an average: two splash impressions at 1.5 each go out as count 2 with
        // ecpm 3.0.
        if(splashNum > 0 && 0 < splashEcpm) {
            otherAdDataUpload(AppWsSDK.getInstance().AD_TYPE_SPLASH, splashNum, splashEcpm);
            // The counters are zeroed right after the worker thread starts, without waiting for
            // its reply, so a batch whose post fails is not sent again.
            splashNum = 0;
            splashEcpm = 0;
        }

        if(nativeNum > 0 && 0 < nativeEcpm) {
            otherAdDataUpload(AppWsSDK.getInstance().AD_TYPE_NATIVE, nativeNum, nativeEcpm);
            nativeNum = 0;
            nativeEcpm = 0;
        }

        if(interstitialNum > 0 && 0 < interstitialEcpm) {
            otherAdDataUpload(AppWsSDK.getInstance().AD_TYPE_INTERSTITIAL, interstitialNum, interstitialEcpm);
            interstitialNum = 0;
            interstitialEcpm = 0;
        }

        if(fullNum > 0 && 0 < fullEcpm) {
            otherAdDataUpload(AppWsSDK.getInstance().AD_TYPE_FULL, fullNum, fullEcpm);
            fullNum = 0;
            fullEcpm = 0;
        }
    }

    /**
     * 其他类型广告数据上传
     */
    private void otherAdDataUpload(int adType, int adNum, float ecpm) {
        if(AppWsSDK.getInstance().open_id.equals("")) {
            return;
        }
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Map postData = new HashMap();
                    postData.put("app_id", AppWsSDK.getInstance().app_id);
                    postData.put("parent_pack_id", AppWsSDK.getInstance().parent_pack_id);
                    postData.put("android_id", AppWsSDK.getInstance().android_id);
                    postData.put("oa_id", AppWsSDK.getInstance().oa_id);
                    postData.put("imei", AppWsSDK.getInstance().imei);
                    postData.put("open_id", AppWsSDK.getInstance().open_id);
                    postData.put("advertiser_type", adType);
                    // The count and ecpm here are the batch totals passed in by checkOtherAdData.
                    postData.put("advertiser_cnt", adNum);
                    postData.put("ecpm", ecpm);
                    postData.put("merge_advertising_platform_id", AppWsSDK.getInstance().aggregationPlatformType);

                    try {
                        JSONObject postJson = new JSONObject(postData);
                        Log.d(TAG, "otherAdDataUpload postJson " + postJson);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postJson.toString());

                        String url = AppWsSDK.getInstance().URL + "advertising";
                        Request request = new Request.Builder()
                                .url(url)
                                .post(body)
                                .build();

                        OkHttpClient conn = new OkHttpClient();
                        Response response = conn.newCall(request).execute();
                        if (null != response.body()) {
                            String strData = response.body().string();
                            Log.d(TAG, "otherAdDataUpload success " + strData);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG, "otherAdDataUpload IOException " + e);
                    }
                }
            });
            thread.start();
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.e(TAG, "otherAdDataUpload NullPointerException " + e);
        }
    }

    /**
     * Stores the current Unix second as the session start that endDuration subtracts from; init
     * calls this once.
     */
    public void startDuration() {
        duration = AppWsSDK.getInstance().getSecondTimestampTwo(new Date());
    }

    public void endDuration() {
        int serverTime = AppWsSDK.getInstance().getSecondTimestampTwo(new Date());
        // If startDuration never ran, duration is still 0 and the difference equals the whole
        // current Unix second.
        int totDuration = serverTime - duration;
        // For example, a start of 1000 and a current second of 1012 give 12, which is over 5, so
        // 12 seconds are posted and the start moves to now. At 4 seconds nothing is sent and the
        // start stays put, so the next call measures from the same point. GameUpload's openid()
        // must be non-empty here, and durationUpload separately requires AppWsSDK.open_id.
        if(totDuration > 5 && !GameUpload.getInstance().openid().equals("")) {//时长只保存5秒以上的
            durationUpload(totDuration);
            duration = AppWsSDK.getInstance().getSecondTimestampTwo(new Date());
        }
    }


    private void durationUpload(int totDuration) {
        if(AppWsSDK.getInstance().open_id.equals("")) {
            return;
        }
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Map postData = new HashMap();
                    postData.put("app_id", AppWsSDK.getInstance().app_id);
                    postData.put("parent_pack_id", AppWsSDK.getInstance().parent_pack_id);
                    postData.put("android_id", AppWsSDK.getInstance().android_id);
                    postData.put("oa_id", AppWsSDK.getInstance().oa_id);
                    postData.put("imei", AppWsSDK.getInstance().imei);
                    postData.put("open_id", AppWsSDK.getInstance().open_id);
                    postData.put("duration", totDuration);

                    try {
                        JSONObject postJson = new JSONObject(postData);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postJson.toString());

                        // Duration goes to the "game/duration" endpoint as whole seconds.
                        String url = AppWsSDK.getInstance().URL + "game/duration";
                        Request request = new Request.Builder()
                                .url(url)
                                .post(body)
                                .build();

                        OkHttpClient conn = new OkHttpClient();
                        Response response = conn.newCall(request).execute();
                        if (null != response.body()) {
                            String strData = response.body().string();
                            Log.d(TAG, "durationUpload success " + strData);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG, "durationUpload IOException " + e);
                    }

                }
            });
            thread.start();

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户信息上传
     * @param sex  性别
     * @param age  年龄
     */
    public void userInfoDataUpload(int sex, int age) {
        // sex and age are passed to the "user/info" endpoint exactly as received, with no range
        // checks.
        if(AppWsSDK.getInstance().open_id.equals("")) {
            return;
        }
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Map postData = new HashMap();
                    postData.put("app_id", AppWsSDK.getInstance().app_id);
                    postData.put("parent_pack_id", AppWsSDK.getInstance().parent_pack_id);
                    postData.put("android_id", AppWsSDK.getInstance().android_id);
                    postData.put("oa_id", AppWsSDK.getInstance().oa_id);
                    postData.put("imei", AppWsSDK.getInstance().imei);
                    postData.put("open_id", AppWsSDK.getInstance().open_id);
                    postData.put("sex", sex);//性别
                    postData.put("age", age);//年龄

                    try {
                        JSONObject postJson = new JSONObject(postData);
                        Log.d(TAG, "userInfoDataUpload postJson " + postJson);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postJson.toString());

                        String url = AppWsSDK.getInstance().URL + "user/info";
                        Request request = new Request.Builder()
                                .url(url)
                                .post(body)
                                .build();

                        OkHttpClient conn = new OkHttpClient();
                        Response response = conn.newCall(request).execute();
                        if (null != response.body()) {
                            String strData = response.body().string();
                            Log.d(TAG, "userInfoDataUpload success " + strData);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG, "userInfoDataUpload IOException " + e);
                    }

                }
            });
            thread.start();

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private String md5Encrypt(String str) {
        // Null or empty input returns an empty string without hashing. Otherwise the result is the
        // 32-character lowercase hex MD5 of the bytes from getBytes(), which uses the platform
        // default charset.
        if (str == null || "".equals(str)) {
            return "";
        }

        return DigestUtils.md5DigestAsHex(str.getBytes()); // MD5 摘要, 16进制字符串
    }

}
