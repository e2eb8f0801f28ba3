// Stand-in for the AppLovin MAX adapter API (com.applovin.mediation.adapter*), served only as an AAR: the members the
// custom-network adapter (RaftingMediationAdapter) and the host example call. MAX itself is not here: a host creates
// the adapter, hands it these parameters and listeners, and reads the callbacks.
package com.applovin.mediation.nativeAds;

import com.applovin.mediation.MaxAdFormat;

/** A native ad as an adapter hands it to the host: its format and texts. */
public class MaxNativeAd {
    private final MaxAdFormat format;
    private final String title;
    private final String body;
    private final String callToAction;

    MaxNativeAd(Builder builder) {
        this.format = builder.format;
        this.title = builder.title;
        this.body = builder.body;
        this.callToAction = builder.callToAction;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        private MaxAdFormat format;
        private String title;
        private String body;
        private String callToAction;

        public Builder setAdFormat(MaxAdFormat format) {
            this.format = format;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setCallToAction(String callToAction) {
            this.callToAction = callToAction;
            return this;
        }

        public MaxNativeAd build() {
            return new MaxNativeAd(this);
        }
    }
}
