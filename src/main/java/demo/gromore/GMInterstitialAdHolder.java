/*
 * Keeps one interstitial ad per configured ad unit, keyed by group letter, and shows one that is
 * ready. preloadAd builds a holder for each ID from GMAdManager.interstitialId(); a holder loads
 * at once when the SDK config is present, otherwise when the config callback it registered fires.
 * showInterstitialAd picks a ready holder and shows it on the UI thread, and both a close and a
 * failed show load a new ad into that slot. No caller callback is involved, and all loads and
 * shows use GMAdManager.mActivity, which must be set first.
 */
package demo.gromore;

import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GMInterstitialAdHolder {

    private static String TAG = GMAdManager.TAG + "InterstitialHolder";
    private GMInterstitialAd mInterstitialAd;

    private GMSettingConfigCallback mSettingConfigCallback;

    private String groupType = null;
    private String groupId = null;
    /**
     * Set true by the load callback and false by a load failure; loadAd does not clear it, so the
     * old value stands until the new request answers.
     */
    private boolean loadSuccess = false;
    /**
     * Starts at 0 and is only updated on show, so the first selection never sees a real price.
     */
    private double ecpm = 0;


    private static boolean preloadSuccess = false;


    //广告信息
    private static Map<String, GMInterstitialAdHolder> adMap = new HashMap<>();


    /**
     * Walks interstitialId() with group[i] as key, so at most six IDs are allowed; a repeat call
     * replaces each holder.
     */
    public static void preloadAd() {
        for (int i = 0; i < GMAdManager.interstitialId().length; i++) {
            String type = GMAdManager.group[i];
            String spotId = GMAdManager.interstitialId()[i];
            adMap.put(type, new GMInterstitialAdHolder(type, spotId));
        }
    }

    /**
     * Every ready holder passes checkIsShow, so the last ready one in the map's iteration order is
     * shown; with none ready the call does nothing.
     */
    public static void showInterstitialAd() {
        //遍历广告列表，选出可展示的广告
        double maxECPM = 0;
        GMInterstitialAdHolder mCurAd = null;
        Set<String> keySet = adMap.keySet();
        for (String key : keySet) {
            GMInterstitialAdHolder holder = adMap.get(key);
            if (holder.checkIsShow(maxECPM)) {
                maxECPM = holder.ecpm;
                mCurAd = holder;
            }
        }
        if (mCurAd == null) {
            return;
        }
        mCurAd.showAd();
    }

    public GMInterstitialAdHolder(String type, String adsCodeId) {
        mSettingConfigCallback = () -> loadAd();
        this.groupType = type;
        this.groupId = adsCodeId;
        initConfig();
    }

    /**
     * Readiness depends only on the load flag and this holder's ad object, not on minECPM.
     */
    public boolean checkIsShow(double minECPM) {
        if (!loadSuccess || mInterstitialAd == null || !mInterstitialAd.isReady()) {
            return false;
        }

        return true;

    }

    /**
     * The listener is attached inside the UI-thread task just before showAd, so each show reports
     * to this holder's listener.
     */
    public void showAd() {
        GMAdManager.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd.setAdInterstitialListener(mInterstitialListener);
                mInterstitialAd.showAd(GMAdManager.mActivity);
            }
        });

    }


    GMInterstitialAdListener mInterstitialListener = new GMInterstitialAdListener() {
        @Override
        public void onInterstitialShow() {
            // Example: a pre-ecpm of "35.2" stores 35.2, while "-1" stores 0.
            ecpm = GMAdManager.getEcpm(mInterstitialAd.getPreEcpm());
            Log.d(TAG, "onInterstitialShow groupType: " + groupType + " ecpm：" + ecpm);
        }

        @Override
        public void onInterstitialShowFail(AdError adError) {

            Log.e(TAG, "onInterstitialShowFail groupType: " + groupType);
            // Reloads so the slot can be offered again; a failed show is not reported anywhere but
            // the log.
            loadAd();
        }

        @Override
        public void onInterstitialAdClick() {
            Log.d(TAG, "onInterstitialAdClick groupType: " + groupType);
        }

        @Override
        public void onInterstitialClosed() {
            Log.d(TAG, "onInterstitialClosed groupType: " + groupType);
            // The shown ad is spent, so a fresh one is loaded for the next request.
            loadAd();
        }

        @Override
        public void onAdOpened() {
            Log.d(TAG, "onAdOpened groupType: " + groupType);
        }

        @Override
        public void onAdLeftApplication() {
            Log.d(TAG, "onAdLeftApplication groupType: " + groupType);
        }


    };


    private void initConfig() {
        //判断sdk配置是否下载成功或者存在，成功后再加载广告
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadAd();
        } else {
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            //设置config回调监听
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    private void loadAd() {

        // Each load replaces this holder's ad object.
        mInterstitialAd = new GMInterstitialAd(GMAdManager.mActivity, groupId);

        // Requests a 600 by 600 image size with default option objects for two networks.
        GMAdSlotInterstitial adSlotInterstitial = new GMAdSlotInterstitial.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(600,600)
                .build();


        mInterstitialAd.loadAd(adSlotInterstitial, new GMInterstitialAdLoadCallback() {
            @Override
            public void onInterstitialLoadFail(AdError adError) {
                // No retry follows a failed load, so this slot stays not ready until loadAd runs
                // again.
                loadSuccess = false;
                Log.e(TAG, "onInterstitialLoadFail groupType: " + groupType + " groupId:" + groupId + " adError: " + adError);
            }

            @Override
            public void onInterstitialLoad() {
                loadSuccess = true;
                /**全部加载完成**/
                Log.d(TAG, "onInterstitialLoad groupType: " + groupType + " ecpm: " + mInterstitialAd.getPreEcpm());
            }
        });
    }
}
