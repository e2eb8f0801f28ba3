// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api.init.PAGConfig): the init settings, readable by tests.
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    public final String appId;
    public final boolean useTextureView;
    public final int gdprConsent;
    public final boolean debugLog;

    PAGConfig(Builder b) {
        appId = b.appId;
        useTextureView = b.useTextureView;
        gdprConsent = b.gdprConsent;
        debugLog = b.debugLog;
    }

    public static class Builder {
        private String appId;
        private boolean useTextureView;
        private int gdprConsent = -1;
        private boolean debugLog;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder useTextureView(boolean use) {
            useTextureView = use;
            return this;
        }

        public Builder setGDPRConsent(int consent) {
            gdprConsent = consent;
            return this;
        }

        public Builder debugLog(boolean debug) {
            debugLog = debug;
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(this);
        }
    }
}
