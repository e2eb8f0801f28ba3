// Stand-in for Chartboost's interstitial: show ends with dismiss.
package com.chartboost.sdk.ads;

import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.callbacks.InterstitialCallback;
import com.chartboost.sdk.events.DismissEvent;

public class Interstitial {
    private final ChartboostAd ad;

    public Interstitial(String location, InterstitialCallback callback, Mediation mediation) {
        ad = new ChartboostAd(location, callback);
    }

    public void cache() {
        ad.cache();
    }

    public boolean isCached() {
        return ad.cached;
    }

    /**
     * Nothing is displayed, unlike Chartboost; dismiss follows the impression at once.
     */
    public void show() {
        ad.show(() -> ((InterstitialCallback) ad.callback).onAdDismiss(new DismissEvent(ad.adId())));
    }
}
