// Stand-in for the GroMore mediation SDK (an ad service, not served by Maven Central): only what the app calls.
package com.bytedance.msdk.adapter.pangle;

/** Pangle's own app id and ad unit id for a splash request. */
public class PangleNetworkRequestInfo {
    public final String appId;
    public final String adnId;

    public PangleNetworkRequestInfo(String appId, String adnId) {
        this.appId = appId;
        this.adnId = adnId;
    }
}
