/*
 * Keeps one full-screen video ad per configured ad unit, keyed by group letter, and plays one that
 * is ready. preloadAd creates a holder for each ID from GMAdManager.fullVideoId(); each holder
 * loads at once if the SDK config is already present, otherwise when its registered config
 * callback fires. showFullVideoAd picks a ready holder and shows it on the UI thread, and the
 * listener reports the close through the caller's CallBack and then loads a fresh ad so the slot
 * refills. Loads and shows use GMAdManager.mActivity, so it must be set beforehand.
 */
package demo.gromore;

import android.content.res.Configuration;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GMFullVideoAdHolder {
    private static String TAG = GMAdManager.TAG + "FullVideoAdHolder";
    /**
     * Replaced by every loadAd; the listener and checkIsShow always act on the latest one.
     */
    private GMFullVideoAd mFullVideoAd;

    private GMSettingConfigCallback mSettingConfigCallback;

    private String groupType = null;
    private String groupId = null;
    private boolean loadSuccess = false;
    /**
     * Starts at 0 and is set only when an ad is shown, from its pre-ecpm string through getEcpm.
     */
    private double ecpm = 0;
    private GMAdManager.CallBack videoCallback;

    private static boolean preloadSuccess = false;

    //全屏视频广告信息
    private static Map<String, GMFullVideoAdHolder> adMap = new HashMap<>();

    /**
     * Running it again replaces each group's holder with a new one that begins its own load.
     */
    public static void preloadAd() {
        for (int i = 0; i < GMAdManager.fullVideoId().length; i++) {
            String type = GMAdManager.group[i];
            String spotId = GMAdManager.fullVideoId()[i];
            adMap.put(type, new GMFullVideoAdHolder(type, spotId));
        }
    }

    /**
     * checkIsShow ignores its argument, so every ready holder passes and the last ready one the
     * HashMap iteration yields is shown; maxECPM only follows that holder's stored ecpm. If none
     * is ready it returns without calling callBack.
     */
    public static void showFullVideoAd(GMAdManager.CallBack callBack) {
        //遍历视频广告列表，选出可展示的广告
        double maxECPM = 0;
        GMFullVideoAdHolder mCurAd = null;
        Set<String> keySet = adMap.keySet();
        for (String key : keySet) {
            GMFullVideoAdHolder holder = adMap.get(key);
            if (holder.checkIsShow(maxECPM)) {
                maxECPM = holder.ecpm;
                mCurAd = holder;
            }
        }
        if (mCurAd == null) {
            return;
        }
        mCurAd.showAd(callBack);
    }

    /**
     * The config callback is assigned before initConfig, which may register it or call loadAd
     * immediately.
     */
    public GMFullVideoAdHolder(String type, String adsCodeId) {
        mSettingConfigCallback = () -> loadAd();
        this.groupType = type;
        this.groupId = adsCodeId;
        initConfig();
    }

    public boolean checkIsShow(double minECPM) {
        if (!loadSuccess || mFullVideoAd == null || !mFullVideoAd.isReady()) {
            return false;
        }
        return true;
    }

    /**
     * The callback and listener are set inside the UI-thread task, right before showFullAd, so the
     * close handler reports to the callback of this call.
     */
    public void showAd(GMAdManager.CallBack callBack) {
        GMAdManager.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoCallback = callBack;
                /**设置广告监听*/
                mFullVideoAd.setFullVideoAdListener(mFullVideoAdListener);
                mFullVideoAd.showFullAd(GMAdManager.mActivity);
            }
        });
    }

    private GMFullVideoAdListener mFullVideoAdListener = new GMFullVideoAdListener() {
        @Override
        public void onFullVideoAdShow() {
            String ecpmStr = mFullVideoAd.getPreEcpm();
            ecpm = GMAdManager.getEcpm(ecpmStr);
            Log.d(TAG, "onFullVideoAdShow " + " groupType: " + groupType + " ecpm: " + ecpmStr);
        }

        @Override
        public void onFullVideoAdShowFail(AdError adError) {
            Log.e(TAG, "onFullVideoAdShowFail groupType: " + groupType + " error :" + adError);
            // Reloads the slot without calling videoCallback, so the caller is not told that the
            // show failed.
            loadAd();
        }

        @Override
        public void onFullVideoAdClick() {
            Log.d(TAG, "onFullVideoAdClick");
        }

        @Override
        public void onFullVideoAdClosed() {
            String ecpmStr = mFullVideoAd.getPreEcpm();
            Log.d(TAG, "onFullVideoAdClosed groupType: " + groupType + " ecpm: " + ecpmStr);
            // Reports success on every close, whether the video was watched to the end or skipped.
            videoCallback.onPlayComplete("success");
            // The shown ad is spent, so the next one is loaded for the following show.
            loadAd();
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "onVideoComplete");
        }

        @Override
        public void onVideoError() {
            Log.d(TAG, "onVideoError");
        }

        @Override
        public void onSkippedVideo() {
            Log.d(TAG, "onSkippedVideo");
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
        // Creates a new ad object on each load, in place of this holder's previous one.
        mFullVideoAd = new GMFullVideoAd(GMAdManager.mActivity, groupId);
        // Requests portrait orientation with a fixed user ID and default per-network option
        // objects.
        GMAdSlotFullVideo adSlotFullVideo = new GMAdSlotFullVideo.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setUserID("user123")
                .setOrientation(Configuration.ORIENTATION_PORTRAIT)
                .build();

        mFullVideoAd.loadAd(adSlotFullVideo, new GMFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(AdError adError) {
                // Nothing here retries, so this holder stays not ready until another loadAd or a
                // new preloadAd.
                loadSuccess = false;
                Log.e(TAG, "onFullVideoLoadFail groupType: " + groupType + " groupId:" + groupId + " adError: " + adError);
            }

            @Override
            public void onFullVideoAdLoad() {
                // The flag turns true on the first load callback; checkIsShow also needs isReady
                // before showing.
                loadSuccess = true;
            }

            @Override
            public void onFullVideoCached() {
                /**全部加载完成**/
                loadSuccess = true;
                String ecpmStr = mFullVideoAd.getPreEcpm();
                Log.d(TAG, "onFullVideoCached groupType: " + groupType + " ecpm: " + ecpmStr);
            }
        });
    }
}
