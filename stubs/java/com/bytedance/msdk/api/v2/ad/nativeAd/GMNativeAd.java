// Stand-in for the GroMore mediation SDK (an ad service, not served by Maven Central): only what the app calls.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.StandInAd;

import java.util.Collections;

/**
 * A loaded native express ad. render() makes its view, which reports the show once it is
 * attached to a window.
 */
public class GMNativeAd extends StandInAd {
    public static final float WIDTH = 600;
    public static final float HEIGHT = 300;
    private GMNativeExpressAdListener listener;
    private GMDislikeCallback dislikeCallback;
    private GMVideoListener videoListener;
    private View expressView;

    GMNativeAd(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    void load(GMNativeAdLoadCallback callback) {
        load(() -> callback.onAdLoaded(Collections.singletonList(this)));
    }

    public boolean hasDislike() {
        return false;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        dislikeCallback = callback;
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void setVideoListener(GMVideoListener listener) {
        videoListener = listener;
    }

    public void render() {
        expressView = creative(context, Color.LTGRAY);
        expressView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
        listener.onRenderSuccess(WIDTH, HEIGHT);
    }

    public View getExpressView() {
        return expressView;
    }
}
