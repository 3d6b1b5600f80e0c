/*
 * Gathers the static entry points the game calls for mediated ads: it initializes the mediation
 * SDK once, keeps the Context and Activity the ad holders use, and forwards preload and show
 * requests to a holder class per ad kind. Ad unit IDs and the app ID are read from SDKConfig, and
 * getEcpm turns the price strings that holders read into floats. initSDK is meant to run first,
 * and preloadAd records the Activity that later loads and shows run on.
 */
package demo.gromore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.qq.e.R;

import demo.game.GameUpload;
import demo.game.SDKConfig;

import java.util.Map;

public class GMAdManager {

    public static String TAG = "GMAdMgr_";

    /**
     * 广告位分组标识，与各广告位ID按下标对应
     **/
    public static String[] group = new String[]{"a", "b", "c", "d", "e", "f"};

    public static String[] rewardId() {
        return SDKConfig.gm_rewardId;
    }

    public static String[] fullVideoId() {
        return SDKConfig.gm_fullVideoId;
    }

    public static String[] interstitialId() {
        return SDKConfig.gm_interstitialId;
    }


    public static String[] nativeId() {
        return SDKConfig.gm_nativeId;
    }

    public static String splashId() {
        return SDKConfig.gm_splashId;
    }

    public static String splashTTAppId() {
        return SDKConfig.tt_splash_appId;
    }

    public static String splashTTAdnId() {
        return SDKConfig.tt_splash_adnId;
    }

    //是否初始化sdk
    private static boolean isInitSdk = false;
    public static Context mContext;
    /**
     * Set only by preloadAd; holders create and show their ads on this Activity, so it must be set
     * before any holder loads.
     */
    public static Activity mActivity;


    /**
     * The flag lets initialize run at most once per process; later calls only replace mContext.
     */
    public static void initSDK(Context context) {
        mContext = context;
        if (!isInitSdk) {
            isInitSdk = true;
            GMMediationAdSdk.initialize(mContext, buildConfig(context));
        }
    }

    /**
     * The Activity is stored before the preloads start because their loads read it.
     */
    public static void preloadAd(Activity activity) {
        mActivity = activity;
        GMInterstitialFullAdHolder.preloadAd("interstitial");
        GMInterstitialFullAdHolder.preloadAd("full");
        GMNativeAdHolder.preloadAd();
    }

    public static void preloadRewardAd(Map map, long time) {
        GMRewardAdHolder.preloadAd(map, time);
    }

    public static void showSplashAd(Context context) {
        Intent intent = new Intent(context, GMSplashAdHolder.class);
        context.startActivity(intent);
    }

    public static void showBannerAd() {
    }

    public static void hideBannerAd() {
    }

    public static void showNativeAd() {
        GMNativeAdHolder.showNativeAd();
    }

    public static void hideNativeAd() {
        GMNativeAdHolder.hideNativeAd();
    }

    public static void showRewardVideoAd(String name, GMAdManager.CallBack callBack) {
        GMRewardAdHolder.showRewardAd(name, callBack);
    }


    /**
     * Passes no callback, unlike showFullVideoAd, so the caller learns nothing about completion.
     */
    public static void showInterstitialAd() {
        GMInterstitialFullAdHolder.showInterstitialFullAd("interstitial", null);
    }

    public static void showFullVideoAd(GMAdManager.CallBack callBack) {

        GMInterstitialFullAdHolder.showInterstitialFullAd("full", callBack);
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    /**
     * Maps the strings "-1", "-2" and "-3" to 0 and parses anything else; null or unparseable
     * input throws inside the try and also yields 0. Example: "12.5" gives 12.5, "-2" gives 0,
     * "abc" gives 0.
     */
    public static float getEcpm(String ecpm) {
        try {
            if ("-1".equals(ecpm) || "-2".equals(ecpm) || "-3".equals(ecpm)) {
                ecpm = "0";
            }
            return Float.parseFloat(ecpm);
        } catch (Exception e) {
            return 0;
        }
    }


    public interface CallBack {
        public void onPlayComplete(String result);
    }

    public static GameUpload gameConfig() {
        return GameUpload.getInstance();
    }

    /**
     * Uses SDKConfig's app ID, the app_name string resource and the device ID from getAndroidId,
     * with debug and test modes off and phone-state access allowed by the privacy config.
     */
    private static GMAdConfig buildConfig(Context context) {
        return new GMAdConfig.Builder()
                .setAppId(SDKConfig.gm_appId)
                .setAppName(context.getString(R.string.app_name))
                .setDebug(false)
                .setPublisherDid(getAndroidId(context))
                .setOpenAdnTest(false)
                .setPangleOption(new GMPangleOption.Builder()
                        .setIsPaid(false) //是否是付费用户
                        .setTitleBarTheme(0)
                        .setAllowShowNotify(true) //是否允许sdk展示通知栏提示
                        .setAllowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .setDirectDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                        .setIsUseTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .setNeedClearTaskReset()
                        .setKeywords("")
                        .build())
                .setPrivacyConfig(new GMPrivacyConfig() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        return true;
                    }
                })
                .build();
    }

    /**
     * Returns null when the lookup throws, and that null is what buildConfig passes as the
     * publisher device ID.
     */
    private static String getAndroidId(Context context) {

        String aid = null;

        try {
            aid = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aid;
    }

}
