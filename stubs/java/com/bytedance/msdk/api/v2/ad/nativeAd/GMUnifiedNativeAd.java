// Stand-in for the GroMore mediation SDK (an ad service, not served by Maven Central): only what the app calls.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.Collections;

/** Loads native express ads: one ad a request, at once. */
public class GMUnifiedNativeAd {
    private final Context context;
    private final String adUnitId;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotNative adSlot, GMNativeAdLoadCallback callback) {
        callback.onAdLoaded(Collections.singletonList(new GMNativeAd(context, adUnitId)));
    }
}
