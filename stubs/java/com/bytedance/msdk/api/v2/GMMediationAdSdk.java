// Stand-in for the GroMore mediation SDK (an ad service, not served by Maven Central): only what the app calls.
package com.bytedance.msdk.api.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's entry point. initialize loads the mediation config at once (there is no ad server
 * here) and tells every callback registered while it was missing.
 */
public class GMMediationAdSdk {
    private static GMAdConfig config;
    private static final List<GMSettingConfigCallback> waiting = new ArrayList<>();

    public static void initialize(Context context, GMAdConfig adConfig) {
        config = adConfig;
        List<GMSettingConfigCallback> callbacks = new ArrayList<>(waiting);
        waiting.clear();
        for (GMSettingConfigCallback callback : callbacks) {
            callback.configLoad();
        }
    }

    public static boolean configLoadSuccess() {
        return config != null;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        if (configLoadSuccess()) {
            callback.configLoad();
        } else {
            waiting.add(callback);
        }
    }
}
