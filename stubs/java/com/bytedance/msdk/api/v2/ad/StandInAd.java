// Stand-in for the GroMore mediation SDK (an ad service, not served by Maven Central): only what the app calls.
package com.bytedance.msdk.api.v2.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;

/**
 * What the ad objects of this stand-in share: their ad unit, one fixed price, the network that
 * filled them, and readiness: a load makes an ad ready, a show spends it. As the SDK does, load
 * callbacks come later on the main thread; here with no wait, as there is no ad server.
 */
public abstract class StandInAd {
    public static final String ECPM = "1500";
    public static final int PLATFORM_ID = 1;
    protected static final AdError NOT_READY = new AdError(40001, "no ad loaded");

    protected final Context context;
    protected final String adUnitId;
    private boolean ready = false;

    protected StandInAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    /** Makes the ad ready and then runs the load callbacks, on the main thread. */
    protected void load(Runnable callbacks) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            callbacks.run();
        });
    }

    /** Spends the loaded ad; false when there is none to show. */
    protected boolean show() {
        boolean wasReady = ready;
        ready = false;
        return wasReady;
    }

    /** The creative: a plain panel that says it is an ad. */
    protected static TextView creative(Context context, int color) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }

    public boolean isReady() {
        return ready;
    }

    public String getPreEcpm() {
        return ECPM;
    }

    public String getBestEcpm() {
        return ECPM;
    }

    public int getAdNetworkPlatformId() {
        return PLATFORM_ID;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public void destroy() {
        ready = false;
    }
}
