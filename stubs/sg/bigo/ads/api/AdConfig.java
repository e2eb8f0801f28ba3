// Stand-in for the Bigo Ads SDK (sg.bigo.ads.api.AdConfig): the init settings.
package sg.bigo.ads.api;

import java.util.HashMap;
import java.util.Map;

public class AdConfig {
    public final String appId;
    public final boolean debug;
    public final Map<String, String> extras;

    AdConfig(Builder b) {
        appId = b.appId;
        debug = b.debug;
        extras = b.extras;
    }

    public static class Builder {
        private String appId;
        private boolean debug;
        private final Map<String, String> extras = new HashMap<>();

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder addExtra(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
