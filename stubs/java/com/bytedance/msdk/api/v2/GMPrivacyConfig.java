// Stand-in for the GroMore mediation SDK (an ad service, not served by Maven Central): only what the app calls.
package com.bytedance.msdk.api.v2;

/** What the app allows the SDK to read. */
public abstract class GMPrivacyConfig {
    public boolean isCanUsePhoneState() {
        return false;
    }
}
