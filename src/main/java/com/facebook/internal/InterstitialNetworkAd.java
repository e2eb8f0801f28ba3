/*
 * A shared base for interstitial ads. It takes the ad type, placement id, timeout and refresh
 * interval from fixed values and AdConstants, tracks an interstitial event on each onShown, and
 * records eCPM on each onLoaded.
 */
package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

/**
 * Base class for interstitial ads.
 */
public class InterstitialNetworkAd extends BaseAd {
    public InterstitialNetworkAd(Activity activity, RelativeLayout layout) {
        super(activity, layout);
    }

    @Override
    public final long getTimeout() {
        return AdConstants.timeout;
    }

    @Override
    public long getRefreshInterval() {
        return AdConstants.refreshInterval;
    }

    @Override
    public String getPlacementId() {
        return "a1";
    }

    @Override
    public String getAdType() {
        return "interstitial";
    }

    @Override
    public void onShown() {
        super.onShown();
        AdEventTracker.track(AdTypeUtils.EventType.ETInterstitial);
    }

    @Override
    public void onLoaded() {
        super.onLoaded();
        // Keeps AdConstants.maxEcpm at the highest eCPM loaded so far. For example, a max of 1.5
        // and a load at 2.0 raise it to 2.0, while a load at 1.0 leaves it as is.
        if (AdConstants.maxEcpm < this.getEcpm()) {
            AdConstants.maxEcpm = this.getEcpm();
        }
        AdConstants.recordEcpm(activity, this.getEcpm());
    }

    @Override
    public void reload() {
        loadNext();
    }
}
