/*
 * Launch activity that, when created, stores itself and the device's ANDROID_ID in static fields,
 * starts the reporting SDK with the app and parent pack IDs from SDKConfig, and then initializes
 * the ad manager, preloads ads and shows the splash ad. Resume and pause are forwarded to the
 * reporting SDK, GameUpload and the ad manager, in that order; destroy is forwarded only to the
 * first two.
 */
package demo;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

import demo.AppWsSDK.AppWsSDK;
import demo.game.GameUpload;
import demo.game.SDKConfig;
import demo.gromore.GMAdManager;

/**
 * 启动页：初始化数据上报与广告，展示开屏广告
 */
public class MainActivity extends Activity {

    /**
     * Points at the most recently created instance; MainActivityTest checks that it is the started
     * activity.
     */
    public static Activity m_mainActivity;
    public static String androidId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_mainActivity = this;
        // Read before the SDK init below, which is passed this value.
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        AppWsSDK.getInstance().init(this, SDKConfig.app_id, SDKConfig.parent_pack_id, androidId, "");
        GMAdManager.initSDK(this);
        GMAdManager.preloadAd(this);
        GMAdManager.showSplashAd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppWsSDK.getInstance().onResume();
        GameUpload.getInstance().onResume();
        GMAdManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppWsSDK.getInstance().onPause();
        GameUpload.getInstance().onPause();
        GMAdManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppWsSDK.getInstance().onDestroy();
        GameUpload.getInstance().onDestroy();
    }
}
