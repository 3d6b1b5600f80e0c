// Stand-in for the GroMore mediation SDK (an ad service, not served by Maven Central): only what the app calls.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.v2.ad.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

/** A splash ad: loads at once; shown in its container, it dismisses itself after a few seconds. */
public class GMSplashAd extends StandInAd {
    public static final long SHOW_MILLIS = 3000;
    private GMSplashAdListener listener;

    public GMSplashAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotSplash adSlot, PangleNetworkRequestInfo pangleInfo, GMSplashAdLoadCallback callback) {
        load(callback::onSplashAdLoadSuccess);
    }

    public void showAd(ViewGroup container) {
        if (!show()) {
            listener.onAdShowFail(NOT_READY);
            return;
        }
        container.addView(creative(container.getContext(), Color.rgb(255, 204, 0)),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        new Handler(Looper.getMainLooper()).postDelayed(listener::onAdDismiss, SHOW_MILLIS);
    }
}
