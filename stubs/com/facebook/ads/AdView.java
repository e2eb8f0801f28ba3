// Stand-in for Meta Audience Network (com.facebook.ads.AdView): a real (empty) view; a load answers on the main
// looper through the listener of the load config.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Unlike the real banner, this view fetches and draws nothing: loadAd answers onAdLoaded on the
 * main looper for any non-empty placement id, or no fill once destroyed, and it ignores the bid.
 */
public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    public final AdSize adSize;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public String getPlacementId() {
        return placementId;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        FanAds.answerLoad(this, destroyed ? null : placementId, config.listener, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public static class AdViewLoadConfig {
        final AdListener listener;
        public final String bid;

        AdViewLoadConfig(AdListener listener, String bid) {
            this.listener = listener;
            this.bid = bid;
        }
    }

    public class AdViewLoadConfigBuilder {
        private AdListener listener;
        private String bid;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfigBuilder withBid(String bid) {
            this.bid = bid;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener, bid);
        }
    }
}
