// Stand-in for the GroMore mediation SDK (an ad service, not served by Maven Central): only what the app calls.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

/** Loads native express ads: one ad a request. */
public class GMUnifiedNativeAd {
    private final Context context;
    private final String adUnitId;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotNative adSlot, GMNativeAdLoadCallback callback) {
        new GMNativeAd(context, adUnitId).load(callback);
    }
}
