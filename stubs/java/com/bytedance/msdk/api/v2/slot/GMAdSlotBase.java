// Stand-in for the GroMore mediation SDK (an ad service, not served by Maven Central): only what the app calls.
package com.bytedance.msdk.api.v2.slot;

import java.util.HashMap;
import java.util.Map;

/** What an ad request asks for. The slot types share this builder, which keeps each setting by name. */
public class GMAdSlotBase {
    public final Map<String, Object> settings = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<B, S>, S extends GMAdSlotBase> {
        private final S slot;

        protected Builder(S slot) {
            this.slot = slot;
        }

        private B set(String name, Object value) {
            slot.settings.put(name, value);
            return (B) this;
        }

        public B setGMAdSlotGDTOption(GMAdOptionUtil.GDTOption option) {
            return set("gdtOption", option);
        }

        public B setGMAdSlotBaiduOption(GMAdOptionUtil.BaiduOption option) {
            return set("baiduOption", option);
        }

        public B setMuted(boolean muted) {
            return set("muted", muted);
        }

        public B setVolume(float volume) {
            return set("volume", volume);
        }

        public B setUserID(String userId) {
            return set("userId", userId);
        }

        public B setOrientation(int orientation) {
            return set("orientation", orientation);
        }

        public B setImageAdSize(int width, int height) {
            return set("imageAdSize", new int[]{width, height});
        }

        public B setCustomData(Map<String, String> customData) {
            return set("customData", customData);
        }

        public B setRewardName(String name) {
            return set("rewardName", name);
        }

        public B setRewardAmount(int amount) {
            return set("rewardAmount", amount);
        }

        public B setTimeOut(int millis) {
            return set("timeOut", millis);
        }

        public B setSplashButtonType(int type) {
            return set("splashButtonType", type);
        }

        public B setDownloadType(int type) {
            return set("downloadType", type);
        }

        public B setAdStyleType(int type) {
            return set("adStyleType", type);
        }

        public B setAdCount(int count) {
            return set("adCount", count);
        }

        public S build() {
            return slot;
        }
    }
}
