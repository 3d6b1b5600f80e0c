// Stand-in for the GroMore mediation SDK (an ad service, not served by Maven Central): only what the app calls.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

/** An interstitial or full-screen ad: loads at once; a show shows it and closes. */
public class GMInterstitialFullAd extends StandInAd {
    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotInterstitialFull adSlot, GMInterstitialFullAdLoadCallback callback) {
        load(() -> {
            callback.onInterstitialFullAdLoad();
            callback.onInterstitialFullCached();
        });
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (!show()) {
            listener.onInterstitialFullShowFail(NOT_READY);
            return;
        }
        listener.onInterstitialFullShow();
        listener.onInterstitialFullClosed();
    }
}
