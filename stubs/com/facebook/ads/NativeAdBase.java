// Stand-in for Meta Audience Network (com.facebook.ads.NativeAdBase): a load answers on the main looper; the ad's
// texts are plain texts naming the placement.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Nothing is fetched, unlike the SDK: a load succeeds for any non-empty placement id, ignores the
 * bid, and never calls onMediaDownloaded or onLoggingImpression.
 */
public abstract class NativeAdBase implements Ad {
    private final String placementId;
    private boolean loaded;
    private boolean destroyed;
    public View registeredView;
    public List<View> clickableViews;

    public NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        loaded = false;
        FanAds.answerLoad(this, destroyed ? null : placementId, config.listener, new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Fixed placeholder texts stand in for the ad's real headline, body and call to action.
     */
    public String getAdHeadline() {
        return loaded ? "Ad " + placementId : null;
    }

    public String getAdBodyText() {
        return loaded ? "Sponsored" : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Open" : null;
    }

    void register(View view, List<View> clickable) {
        registeredView = view;
        clickableViews = clickable;
    }

    public void unregisterView() {
        registeredView = null;
        clickableViews = null;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    public static class NativeLoadAdConfig {
        final NativeAdListener listener;
        public final String bid;

        NativeLoadAdConfig(NativeAdListener listener, String bid) {
            this.listener = listener;
            this.bid = bid;
        }
    }

    public class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;
        private String bid;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdLoadConfigBuilder withBid(String bid) {
            this.bid = bid;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener, bid);
        }
    }
}
