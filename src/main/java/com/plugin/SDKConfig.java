package com.plugin;

import com.adListener.ConfigConstantListener;
import com.adListener.RewardedVideoListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad SDK's settings. A config reads its builder live, so a builder change made after build()
 * (AdsBridge.useCNServer) still takes effect.
 */
public class SDKConfig {

    /** Log levels, lowest first (values as android.util.Log's). */
    public enum LOGLEVEL {
        VERBOSE(2), DEBUG(3), INFO(4);

        private final int value;

        LOGLEVEL(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class SDKConfigBuilder {
        private LOGLEVEL logLevel = LOGLEVEL.INFO;
        private boolean testServer;
        private ConfigConstantListener configListener;
        private RewardedVideoListener rewardedVideoListener;
        private final List<String> tags = new ArrayList<>();

        public SDKConfigBuilder setLogLevel(LOGLEVEL level) {
            this.logLevel = level;
            return this;
        }

        /** Debug mode: the test ad-config server (url_ad_debug) and test ads. */
        public SDKConfigBuilder useTestServer() {
            this.testServer = true;
            return this;
        }

        public SDKConfigBuilder setConfigConstantListener(ConfigConstantListener listener) {
            this.configListener = listener;
            return this;
        }

        public SDKConfigBuilder setRewardedAdListener(RewardedVideoListener listener) {
            this.rewardedVideoListener = listener;
            return this;
        }

        public SDKConfig build() {
            return new SDKConfig(this);
        }
    }

    private final SDKConfigBuilder builder;

    private SDKConfig(SDKConfigBuilder builder) {
        this.builder = builder;
    }

    public ConfigConstantListener getConfigListener() {
        return builder.configListener;
    }

    public RewardedVideoListener getRewardedVideoListener() {
        return builder.rewardedVideoListener;
    }

    public List<String> getTags() {
        return builder.tags;
    }

    /** The log level. */
    public LOGLEVEL getLogLevel() {
        return builder.logLevel;
    }

    public boolean isVerboseLogging() {
        return builder.logLevel == LOGLEVEL.VERBOSE;
    }

    public boolean isDebugMode() {
        return builder.testServer;
    }

    public boolean isDebug() {
        return builder.testServer;
    }

    public boolean isDebugEnabled() {
        return builder.testServer;
    }

    public boolean isTestMode() {
        return builder.testServer;
    }

    /** The test device id ("" for none). */
    public String getTestDeviceId() {
        return "";
    }

    /** Adaptive banners. */
    public boolean isAdaptiveBanner() {
        return false;
    }

    public boolean isAdaptiveBannerEnabled() {
        return isAdaptiveBanner();
    }

    public boolean isBannerDisabled() {
        return false;
    }

    public boolean isTablet() {
        return false;
    }

    public boolean useCustomBannerSize() {
        return false;
    }

    public boolean useFixedBannerSize() {
        return false;
    }
}
