// Stand-in for the GroMore mediation SDK (an ad service, not served by Maven Central): only what the app calls.
package com.bytedance.msdk.api.v2.slot;

/** Builders of the per-network options of a slot. */
public class GMAdOptionUtil {

    public static GDTOption.Builder getGMAdSlotGDTOption() {
        return new GDTOption.Builder();
    }

    public static BaiduOption.Builder getGMAdSlotBaiduOption() {
        return new BaiduOption.Builder();
    }

    public static class GDTOption {
        public static class Builder {
            public GDTOption build() {
                return new GDTOption();
            }
        }
    }

    public static class BaiduOption {
        public static class Builder {
            public BaiduOption build() {
                return new BaiduOption();
            }
        }
    }
}
