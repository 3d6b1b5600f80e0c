/*
 * Keeps one GroMore express native ad per ad group and shows at most one at a time, pinned to the
 * bottom of the activity content. preloadAd creates a holder per group, and each holder loads once
 * the config is ready and renders the first ad returned. A successful render stores the holder's
 * view, ecpm and sized layout params. showNativeAd picks the first holder with a rendered view,
 * hides the previously shown holder if it differs, and adds the view with addContentView.
 * hideNativeAd or a dislike selection removes the view and destroys the ad, and once an on-screen
 * view is removed a fresh load starts. The static nativeAdHolder tracks which holder is currently
 * shown.
 */
package demo.gromore;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import demo.AppWsSDK.AppWsSDK;
import demo.MainActivity;
import demo.game.GameUpload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GMNativeAdHolder {

    private static String TAG = GMAdManager.TAG + "NativeAdHolder";
    private static boolean preloadSuccess = false;//预加载是否成功
    /**
     * Read from the main activity's launch intent in the constructor; when the extra is absent,
     * style 1 is used.
     */
    public static final String KEY_AD_STYLE_TYPE = "ad_style_type";//Intent中广告样式类型的键
    private int mAdStyle;
    private String groupType = null;
    private String groupId = null;
    /**
     * mNativeAd is the loader, recreated on each load; nativeAd is the single ad it returned and
     * rendered.
     */
    private GMUnifiedNativeAd mNativeAd;
    private GMNativeAd nativeAd;
    /**
     * Non-null only from a successful render until hideAd, and checkIsShow treats it as the sign
     * that an ad can be displayed.
     */
    private View nativeView;
    /**
     * Built once per holder with full width, wrap-content height and bottom gravity, then resized
     * in onRenderSuccess and used by showAd.
     */
    private FrameLayout.LayoutParams mParams;
    private boolean isLoading = false;
    private boolean loadSuccess = false;//加载成功
    private float ecpm = 0;
    /**
     * The holder whose view was last shown, or null after hideNativeAd or when no holder was
     * ready.
     */
    private static GMNativeAdHolder nativeAdHolder;
    /**
     * Keyed by group in a HashMap, so the holder that wins in showNativeAd follows hash order, not
     * group order.
     */
    private static Map<String, GMNativeAdHolder> adMap = new HashMap<>();

    public static void preloadAd() {
        for (int i = 0; i < GMAdManager.nativeId().length; i++) {
            String group = GMAdManager.group[i];
            String id = GMAdManager.nativeId()[i];
            adMap.put(group, new GMNativeAdHolder(group, id));
        }
    }


    /**
     * Calling this again while an ad is visible keeps that ad when its holder is picked again, and
     * hides it when another holder's ad takes its place.
     */
    public static void showNativeAd() {
        // The previous holder is set aside so that it is hidden only when a different ready holder
        // replaces it.
        GMNativeAdHolder shownHolder = nativeAdHolder;
        nativeAdHolder = null;
        float maxEcpm = 0;
        Set<String> keys = adMap.keySet();
        //遍历广告id
        for (String key : keys) {
            GMNativeAdHolder holder = adMap.get(key);
            // A threshold of -1 accepts any stored ecpm of 0 or more, for example an ad whose ecpm
            // converted to 0, since -1 < 0.
            if (holder.checkIsShow(-1)) {//取第一个可展示的广告
                nativeAdHolder = holder;
                //记录该广告的ecpm
                maxEcpm = holder.ecpm;
                break;
            }
        }
        if (nativeAdHolder == null) {
            return;
        }
        if (shownHolder != null && shownHolder != nativeAdHolder) {
            shownHolder.hideAd();
        }
        nativeAdHolder.showAd();
    }

    public static void hideNativeAd() {
        if (nativeAdHolder != null) {
            nativeAdHolder.hideAd();
            nativeAdHolder = null;
        }
    }

    /**
     * The style must be known before initConfig, because loadAd puts mAdStyle into the ad slot.
     */
    public GMNativeAdHolder(String group, String id) {
        this.groupType = group;
        this.groupId = id;
        //广告布局
        this.mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mParams.gravity = Gravity.BOTTOM;
        //根据从上个界面带过来的广告布局参数，选择广告类型
        mAdStyle = MainActivity.m_mainActivity.getIntent().getIntExtra(KEY_AD_STYLE_TYPE, 1);
        initConfig();
    }

    private GMSettingConfigCallback mSettingConfigCallback = this::loadAd;

    private void initConfig() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * Requires a successful render, an existing loader, ecpm above minEcpm and a view; on any miss
     * it starts a load, which is ignored while one is already running.
     */
    public boolean checkIsShow(float minEcpm) {
        if (loadSuccess && mNativeAd != null && minEcpm < ecpm && nativeView != null) {
            return true;
        }
        loadAd();
        return false;
    }


    /**
     * Requests one muted ad at screen width with height 0, and the height is taken later from the
     * rendered size.
     */
    private void loadAd() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        mNativeAd = new GMUnifiedNativeAd(GMAdManager.mContext, groupId);
        //设置广告参数
        GMAdSlotNative adSlotConfig = new GMAdSlotNative.Builder()
                .setAdStyleType(mAdStyle)//必填，设置模板广告样式类型
                .setImageAdSize(UIUtils.getScreenWidth(GMAdManager.mActivity.getApplicationContext()), 0)//可选，用于配置模板广告图片的尺寸
                .setAdCount(1)//可选、请求广告数量
                //控制播放视频时是否静音
                .setMuted(true)
                .setVolume(0)
                .build();
        mNativeAd.loadAd(adSlotConfig,
                new GMNativeAdLoadCallback() {
                    @Override
                    public void onAdLoaded(List<GMNativeAd> list) {
                        // The guard is released before the empty-list check, so an empty result
                        // still lets a later checkIsShow retry.
                        isLoading = false;
                        if (list == null || list.isEmpty()) {
                            Log.e(TAG, "on onAdLoaded: ad is null! groupType: " + groupType);
                            return;
                        }
                        renderAd(list);
                        // 广告加载成功回调
                        // SDK会返回加载成功的广告list
                    }

                    @Override
                    public void onAdLoadedFail(AdError adError) {
                        isLoading = false;
                        Log.e(TAG,
                                "onAdLoadedFail groupType:" + groupType +
                                        " error : " + adError.code + ", " + adError.message);
                        // 广告加载失败回调
                    }
                });

    }

    /**
     * Registers the dislike, express and video listeners before render(), because render results
     * arrive through the express listener. An exception is only logged, which leaves loadSuccess
     * and nativeView unchanged.
     */
    private void renderAd(List<GMNativeAd> list) {
        nativeAd = list.get(0);
        if (nativeAd == null) {
            return;
        }
        //设置广告的交互监听回调
        try {
            //广告的Dislike设置,
            if (nativeAd.hasDislike()) {
                nativeAd.setDislikeCallback(GMAdManager.mActivity, new GMDislikeCallback() {
                    @Override
                    public void onSelected(int i, String s) {
                        // Choosing a dislike reason hides this holder's ad, even when the static
                        // nativeAdHolder still points to it.
                        hideAd();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onRefuse() {

                    }

                    @Override
                    public void onShow() {

                    }
                });
            }

            nativeAd.setNativeAdListener(new GMNativeExpressAdListener() {

                @Override
                public void onAdClick() {
                    // 广告一次点击回调
                    Log.d(TAG, "onAdClick groupType: " + groupType);
                }


                @Override
                public void onAdShow() {
                    // The app-side upload uses the ecpm read at display time, while the game
                    // upload uses the field value stored at render time.
                    float ecpm = GMAdManager.getEcpm(nativeAd.getPreEcpm());
                    AppWsSDK.getInstance().uploadOtherAdData(AppWsSDK.getInstance().AD_TYPE_NATIVE, ecpm);
                    GameUpload.getInstance().uploadAdStartData(GameUpload.getInstance().AD_TYPE_NATIVE, GMNativeAdHolder.this.ecpm, "" + nativeAd.getAdNetworkPlatformId());
                    // 广告曝光回调
                    Log.d(TAG, "onAdShow groupType: " + groupType
                            + " ecpm:" + nativeAd.getPreEcpm()
                            + " PlatformId:" + nativeAd.getAdNetworkPlatformId()
                            + " RitId:" + nativeAd.getAdNetworkRitId()
                    );
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    // 渲染失败回调，禁止在该回调进行广告展示
                    // 模板广告渲染在这里回调
                    loadSuccess = false;
                    Log.e(TAG, "onRenderFail groupType: " + groupType + "msg " + msg + " code：" + code);
                }

                @Override
                public void onRenderSuccess(float width, float height) {
                    // 渲染成功回调
                    // 模板广告渲染在这里回调
                    loadSuccess = true;
                    // The ecpm and express view are stored here, which is what lets checkIsShow
                    // pick this holder.
                    String ecpmStr = nativeAd.getPreEcpm();
                    ecpm = GMAdManager.getEcpm(ecpmStr);
                    nativeView = nativeAd.getExpressView();
                    //记得将width和height转化为pix
                    int pixWidth = FrameLayout.LayoutParams.MATCH_PARENT;
                    int pixHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
                    // MATCH_PARENT and WRAP_CONTENT are passed through to the layout params
                    // unchanged.
                    if (width == FrameLayout.LayoutParams.MATCH_PARENT && height == FrameLayout.LayoutParams.WRAP_CONTENT) {
                        //如果都是MATCH_PARENT或者WRAP_CONTENT的话，不做修改，直接展示
                    } else {
                        // For any explicit size the height keeps the reported aspect ratio: a 300
                        // by 150 render on a 1080-pixel-wide screen gives 1080 * 150 / 300 = 540
                        // pixels.
                        pixWidth = UIUtils.getScreenWidth(GMAdManager.mActivity);
                        pixHeight = (int) (pixWidth * height / width);
                    }

                    // Mutating the shared params object means the next showAd uses this size.
                    mParams.width = pixWidth;
                    mParams.height = pixHeight;

                    nativeView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    Log.d(TAG, "onRenderSuccess groupType: " + groupType
                            + " ecpm:" + ecpm
                            + " PlatformId:" + nativeAd.getAdNetworkPlatformId()
                            + " RitId:" + nativeAd.getAdNetworkRitId()
                    );

                }
            });
            nativeAd.setVideoListener(new GMVideoListener() {
                @Override
                public void onVideoStart() {
                    Log.d(TAG, "onVideoStart groupType: " + groupType);
                }

                @Override
                public void onVideoPause() {
                    Log.d(TAG, "onVideoPause groupType: " + groupType);
                }

                @Override
                public void onVideoResume() {
                    Log.d(TAG, "onVideoResume groupType: " + groupType);
                }

                @Override
                public void onVideoCompleted() {
                    Log.d(TAG, "onVideoCompleted groupType: " + groupType);
                }

                @Override
                public void onVideoError(AdError adError) {
                    Log.d(TAG, "onVideoError groupType: " + groupType + " adError:" + adError);
                }
            });
            nativeAd.render();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "renderAd Exception " + e);
        }
    }

    /**
     * Runs on the UI thread, and when there is no rendered view nothing is added; a failure to add
     * the view is caught and logged.
     */
    public void showAd() {
        GMAdManager.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (nativeView != null) {
                        GMAdManager.mActivity.addContentView(nativeView, mParams);
                        Log.d(TAG, "showAd success groupType:" + groupType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "showAd Exception " + e);
                }
            }
        });


    }

    /**
     * Posted to the UI thread, so the view is removed after this returns; a holder without a view
     * only logs.
     */
    public void hideAd() {
        GMAdManager.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 移除广告显示的View
                if (nativeView != null) {
                    ViewParent viewParent = nativeView.getParent();
                    // A parent means the view was on screen, so its ad is removed and destroyed and
                    // the next load starts. A view that was never attached is destroyed, and no
                    // reload is started.
                    if (viewParent instanceof ViewGroup) {
                        ((ViewGroup) viewParent).removeView(nativeView);
                        nativeAd.destroy();
                        loadAd();
                    } else {
                        nativeAd.destroy();
                        Log.d(TAG, "hideAd view parent is " + viewParent + " groupType:" + groupType);
                    }
                    // Clearing the view makes checkIsShow report false until a new render
                    // succeeds.
                    nativeView = null;
                } else {
                    Log.d(TAG, "hideAd failed");
                }
            }
        });


    }

}
