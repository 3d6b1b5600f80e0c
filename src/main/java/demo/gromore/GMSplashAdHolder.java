/*
 * Activity that loads a splash ad on creation and closes itself as soon as the ad ends or cannot
 * be shown. A successful load places the ad in the layout's container. Load failure, timeout, show
 * failure, skip and dismiss all call goToMainActivity. When the ad appears, its ecpm is reported
 * through AppWsSDK and GameUpload. The ad group id and the Pangle app and adn ids all come from
 * GMAdManager.
 */
package demo.gromore;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.wskj.bwzcm.R;

import demo.AppWsSDK.AppWsSDK;
import demo.game.GameUpload;

public class GMSplashAdHolder extends Activity {

    private static String TAG = GMAdManager.TAG + "SplashAdHolder";
    private FrameLayout mSplashContainer; // 开屏容器
    /**
     * Created in loadAd, read by the listener callbacks, and released in onDestroy.
     */
    private GMSplashAd mSplashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mSplashContainer = findViewById(R.id.splash_container);
        // Loading starts at once, and nothing is shown until the load callback fires.
        loadAd();
    }

    private String groupId(){
        return GMAdManager.splashId();
    }

    private String ttAppId(){
        return GMAdManager.splashTTAppId();
    }

    private String ttAdnId(){
        return GMAdManager.splashTTAdnId();
    }

    /*开屏广告监听*/
    GMSplashAdListener mSplashAdListener = new GMSplashAdListener() {
        @Override
        public void onAdClicked() {
            Log.d(TAG, "onAdClicked groupId:" + groupId());
        }
        @Override
        public void onAdShow() {
            // Reports ecpm only when an ad object exists. GameUpload receives the raw platform id
            // as a string here, not a display name.
            if(null != mSplashAd){
                float ecpm = GMAdManager.getEcpm(mSplashAd.getPreEcpm());
                AppWsSDK.getInstance().uploadOtherAdData(AppWsSDK.getInstance().AD_TYPE_SPLASH, ecpm);
                GameUpload.getInstance().uploadAdStartData(GameUpload.getInstance().AD_TYPE_SPLASH, ecpm, mSplashAd.getAdNetworkPlatformId() + "");
                Log.d(TAG, "onAdShow groupId:" + groupId() + " ecpm: " + mSplashAd.getPreEcpm());
            }
        }
        @Override
        public void onAdShowFail(AdError adError) {
            Log.e(TAG, "onAdShowFail groupId:" + groupId() + " adError:" + adError);
            // Each ending path funnels into goToMainActivity, so the activity closes whichever
            // callback fires.
            goToMainActivity();
        }
        @Override
        public void onAdSkip() {
            goToMainActivity();
        }
        @Override
        public void onAdDismiss() {
            goToMainActivity();
        }
    };

    private void loadAd(){
        // Built with GMAdManager.mActivity rather than this activity, while the ad view goes into
        // this activity's container.
        mSplashAd = new GMSplashAd(GMAdManager.mActivity, groupId());
        mSplashAd.setAdSplashListener(mSplashAdListener);
        GMAdSlotSplash.Builder builder = new GMAdSlotSplash.Builder();
        // Requests a fixed 1080 by 1920 image size, regardless of the device screen.
        int imgWidth = 1080;
        int imgHeight = 1920;
        builder.setImageAdSize(imgWidth, imgHeight);
        GMAdSlotSplash adSlot = builder
                .setMuted(false)
                .setTimeOut(4000)  //开屏超时
                .setSplashButtonType(2)  //开屏点击区域类型
                .setDownloadType(1)  //开屏下载样式区域
                .build();
        // Passes the Pangle app id and adn id along with the slot.
        PangleNetworkRequestInfo pangleNetworkRequestInfo = new PangleNetworkRequestInfo(ttAppId(), ttAdnId());
        mSplashAd.loadAd(adSlot, pangleNetworkRequestInfo, new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadFail(AdError error) {
                Log.e(TAG, "onSplashAdLoadFail  groupId:" + groupId() + " error : " + error.code + ", " + error.message);
                goToMainActivity();
            }
            @Override
            public void onSplashAdLoadSuccess() {
                if (mSplashAd != null) {
                    Log.d(TAG, "load splash ad success groupId:" + groupId() + " ecpm: " +  mSplashAd.getPreEcpm());
                    // The ad is placed into the container inflated in onCreate.
                    mSplashAd.showAd(mSplashContainer);
                }
            }
            @Override
            public void onAdLoadTimeout() {
                Log.i(TAG, "开屏广告加载超时.......");
                goToMainActivity();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK ad when the activity goes away, whether or not it was shown.
        if (mSplashAd != null) {
            mSplashAd.destroy();
        }
    }

    private void goToMainActivity() {
        // Only finishes this activity, so the activity beneath it in the task becomes visible
        // again.
        finish();
    }

}
