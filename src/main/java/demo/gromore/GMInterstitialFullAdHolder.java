/*
 * Keeps one preloaded GroMore interstitial or full-screen ad per ad group and shows the first
 * ready one on request. preloadAd fills one of two static maps with holders, and each holder
 * starts loading as soon as the mediation config is available. showInterstitialFullAd scans the
 * chosen map, where checkIsShow either reports a ready ad or nudges a reload. The show runs on the
 * UI thread, and the listener reports ecpm on display, answers the caller with "success" on close
 * or "failed" on show failure, and reloads in both cases. The isLoading and loadSuccess flags are
 * shared between the load callbacks and these checks.
 */
package demo.gromore;

import android.content.res.Configuration;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

import demo.AppWsSDK.AppWsSDK;
import demo.game.GameUpload;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GMInterstitialFullAdHolder {


    private static String TAG = GMAdManager.TAG + "InterstitialFullAdHolder_";
    private GMInterstitialFullAd mInterstitialFullAd;

    /**
     * Only the exact value "interstitial" is uploaded as an interstitial; preloadAd passes "full"
     * or the caller's other type here.
     */
    private String adType = "interstitial";

    /**
     * groupType is the map key and log label, while groupId is the ad unit id handed to
     * GMInterstitialFullAd.
     */
    private String groupType = null;
    private String groupId = null;

    /**
     * Set at the start of loadAd and cleared only by a load callback, so at most one request per
     * holder is in flight.
     */
    private boolean isLoading = false;
    private boolean loadSuccess = false;//加载成功

    /**
     * Filled from getPreEcpm when the ad is shown, so it stays 0 until the first display.
     */
    private float ecpm = 0;
    /**
     * Holds the callback from the latest showAd call, which the close and show-fail events answer.
     */
    private GMAdManager.CallBack videoCallback;

    /**
     * Both maps are keyed by group; as HashMaps they iterate in hash order, so the "first ready"
     * ad is not necessarily the first group.
     */
    private static Map<String, GMInterstitialFullAdHolder> interstitialAdMap = new HashMap<>();
    private static Map<String, GMInterstitialFullAdHolder> fullAdMap = new HashMap<>();

    /**
     * "full" fills fullAdMap from fullVideoId, and any other value fills interstitialAdMap;
     * calling it again replaces each group's holder with a new one that starts its own load.
     */
    public static void preloadAd(String type) {
        if (type.equals("full")) {
            //加载全屏视频
            for (int i = 0; i < GMAdManager.fullVideoId().length; i++) {
                String group = GMAdManager.group[i];
                String id = GMAdManager.fullVideoId()[i];
                fullAdMap.put(group, new GMInterstitialFullAdHolder(type, group, id));
            }
        } else {
            //加载普通插屏
            for (int i = 0; i < GMAdManager.interstitialId().length; i++) {
                String group = GMAdManager.group[i];
                String id = GMAdManager.interstitialId()[i];
                interstitialAdMap.put(group, new GMInterstitialFullAdHolder(type, group, id));
            }
        }
    }

    /**
     * When no holder is ready, this returns without invoking callBack, so the caller gets no
     * result for that request.
     */
    public static void showInterstitialFullAd(String direction, final GMAdManager.CallBack callBack) {
        //插屏广告位列表
        Map<String, GMInterstitialFullAdHolder> map = interstitialAdMap;
        if (direction.equals("full")) {//全屏视频广告位列表
            map = fullAdMap;
        }
        GMInterstitialFullAdHolder adHolder = null;
        float maxEcpm = 0;
        Set<String> keys = map.keySet();
        //遍历广告id
        for (String key : keys) {
            GMInterstitialFullAdHolder holder = map.get(key);
            // The loop stops at the first ready holder, so holders after it are not checked and
            // get no reload nudge.
            if (holder.checkIsShow(0)) {//取第一个可展示的广告
                adHolder = holder;
                //记录该广告的ecpm
                maxEcpm = holder.ecpm;
                break;
            }
        }
        Log.e(TAG + direction, "showInterstitialFullAd adHolder " + adHolder);
        if (adHolder == null) {
            return;
        }
        adHolder.showAd(callBack);
    }

    /**
     * Private, so holders come only from preloadAd; loading starts immediately or once the SDK
     * config arrives.
     */
    private GMInterstitialFullAdHolder(String type, String group, String id) {
        this.adType = type;
        this.groupType = group;
        this.groupId = id;
        initConfig();
    }

    /**
     * Returns true only when the last load succeeded and the SDK reports the ad ready, and minEcpm
     * plays no part; otherwise it starts a load, which is a no-op while one is in flight.
     */
    public boolean checkIsShow(float minEcpm) {
        if (loadSuccess && mInterstitialFullAd != null && mInterstitialFullAd.isReady()) {
            return true;
        }
        loadAd();
        return false;
    }


    /**
     * The callback is stored and the listener attached inside the UI-thread task just before
     * showing, so events reach the callback from this call.
     */
    public void showAd(final GMAdManager.CallBack callBack) {
        GMAdManager.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoCallback = callBack;
                mInterstitialFullAd.setAdInterstitialFullListener(interstitialFullListener);
                //展示广告
                mInterstitialFullAd.showAd(GMAdManager.mActivity);
            }
        });

    }


    GMInterstitialFullAdListener interstitialFullListener = new GMInterstitialFullAdListener() {
        /*展示*/
        @Override
        public void onInterstitialFullShow() {
            // The raw ecpm string is converted by GMAdManager.getEcpm and kept in the field before
            // both uploads.
            String ecpmStr = mInterstitialFullAd.getPreEcpm();
            ecpm = GMAdManager.getEcpm(ecpmStr);
            // Any adType other than "interstitial" is reported as a full-screen ad.
            if (adType.equals("interstitial")) {
                AppWsSDK.getInstance().uploadOtherAdData(AppWsSDK.getInstance().AD_TYPE_INTERSTITIAL, ecpm);
                GameUpload.getInstance().uploadAdStartData(GameUpload.getInstance().AD_TYPE_INTERSTITIAL, ecpm, "" + mInterstitialFullAd.getAdNetworkPlatformId());
            } else {
                AppWsSDK.getInstance().uploadOtherAdData(AppWsSDK.getInstance().AD_TYPE_FULL, ecpm);
                GameUpload.getInstance().uploadAdStartData(GameUpload.getInstance().AD_TYPE_FULL, ecpm, "" + mInterstitialFullAd.getAdNetworkPlatformId());
            }
            Log.d(TAG + adType, "onInterstitialFullShow ecpm: " + ecpmStr);
        }

        /*展示失败*/
        @Override
        public void onInterstitialFullShowFail(AdError adError) {
            Log.d(TAG + adType, "onInterstitialFullShowFail " + adError);
            // The reload starts before the caller hears "failed", so a retry can find a new ad
            // loading.
            loadAd();
            if (videoCallback != null) {
                videoCallback.onPlayComplete("failed");
            }
        }

        /*广告点击*/
        @Override
        public void onInterstitialFullClick() {
            Log.d(TAG + adType, "onInterstitialFullClick");
        }

        /*广告关闭*/
        @Override
        public void onInterstitialFullClosed() {
            Log.d(TAG + adType, "onInterstitialFullClosed ");
            // The caller hears "success" first, then a new ad for this group starts loading.
            if (videoCallback != null) {
                videoCallback.onPlayComplete("success");
            }
            loadAd();
        }

        /*广告视频播放完成*/
        @Override
        public void onVideoComplete() {
            Log.d(TAG + adType, "onVideoComplete");
        }

        @Override
        public void onVideoError() {
            Log.d(TAG + adType, "onVideoError");
        }

        /*广告跳过*/
        @Override
        public void onSkippedVideo() {
            Log.d(TAG + adType, "onSkippedVideo");
        }

        /*广告打开*/
        @Override
        public void onAdOpened() {
            Log.d(TAG + adType, "onAdOpened");
        }

        /*离开应用*/
        @Override
        public void onAdLeftApplication() {
            Log.d(TAG + adType, "onAdLeftApplication");
        }
    };

    /**
     * If the config is already loaded, the request goes out now; otherwise the registered callback
     * runs loadAd once the config arrives.
     */
    private void initConfig() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    private GMSettingConfigCallback mSettingConfigCallback = this::loadAd;

    /**
     * Each load builds a new GMInterstitialFullAd that replaces the previous one. loadSuccess
     * keeps its old value until a callback fires, so checkIsShow also relies on isReady of the new
     * instance.
     */
    private void loadAd() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        //实例化广告加载类
        mInterstitialFullAd = new GMInterstitialFullAd(GMAdManager.mActivity, groupId);
        GMAdSlotInterstitialFull adSlot = new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                //设置广告播放时声音的大小,范围[0-1],0为完全静音,1为正常音量
                .setVolume(0.5f)
                //(选填)用户自定义透传参数
                .setUserID("user123")
                .setOrientation(Configuration.ORIENTATION_PORTRAIT)//竖屏
                .build();
        mInterstitialFullAd.loadAd(adSlot, new GMInterstitialFullAdLoadCallback() {
                    @Override
                    public void onInterstitialFullLoadFail(AdError adError) {
                        // Clearing isLoading lets the next checkIsShow start a retry.
                        loadSuccess = false;
                        isLoading = false;
                        Log.e(TAG + adType,
                                "onInterstitialFullLoadFail groupType:" + groupType +
                                        " error : " + adError.code + ", " + adError.message);
                    }

                    @Override
                    public void onInterstitialFullAdLoad() {
                        loadSuccess = true;
                        isLoading = false;
                        Log.d(TAG + adType, "onInterstitialFullAdLoad  groupType: " + groupType);
                    }

                    @Override
                    public void onInterstitialFullCached() {
                        // Either the loaded or the cached event marks the ad usable, and both
                        // release the loading guard.
                        loadSuccess = true;
                        isLoading = false;
                        Log.d(TAG + adType, "onFullVideoCached groupType:" + groupType
                                + " ecpm:" + mInterstitialFullAd.getPreEcpm());
                    }

                }
        );
    }
}
