// Stand-in for the GroMore mediation SDK (an ad service, not served by Maven Central): only what the app calls.
package com.bytedance.msdk.api.v2;

import java.util.HashMap;
import java.util.Map;

/** Pangle's settings, kept by name. */
public class GMPangleOption {
    public final Map<String, Object> settings = new HashMap<>();

    public static class Builder {
        private final GMPangleOption option = new GMPangleOption();

        private Builder set(String name, Object value) {
            option.settings.put(name, value);
            return this;
        }

        public Builder setIsPaid(boolean paid) {
            return set("paid", paid);
        }

        public Builder setTitleBarTheme(int theme) {
            return set("titleBarTheme", theme);
        }

        public Builder setAllowShowNotify(boolean allow) {
            return set("allowShowNotify", allow);
        }

        public Builder setAllowShowPageWhenScreenLock(boolean allow) {
            return set("allowShowPageWhenScreenLock", allow);
        }

        public Builder setDirectDownloadNetworkType(int... types) {
            return set("directDownloadNetworkType", types);
        }

        public Builder setIsUseTextureView(boolean use) {
            return set("useTextureView", use);
        }

        public Builder setNeedClearTaskReset(String... activities) {
            return set("needClearTaskReset", activities);
        }

        public Builder setKeywords(String keywords) {
            return set("keywords", keywords);
        }

        public GMPangleOption build() {
            return option;
        }
    }
}
