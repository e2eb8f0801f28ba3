// Stand-in for Chartboost's rewarded ad: show earns the reward, then dismisses.
package com.chartboost.sdk.ads;

import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.RewardEvent;

public class Rewarded {
    private final ChartboostAd ad;

    public Rewarded(String location, RewardedCallback callback, Mediation mediation) {
        ad = new ChartboostAd(location, callback);
    }

    public void cache() {
        ad.cache();
    }

    public boolean isCached() {
        return ad.cached;
    }

    /**
     * No video plays, unlike Chartboost: reward and dismiss follow at once.
     */
    public void show() {
        RewardedCallback callback = (RewardedCallback) ad.callback;
        ad.show(() -> {
            callback.onRewardEarned(new RewardEvent(ad.adId(), 1));
            callback.onAdDismiss(new DismissEvent(ad.adId()));
        });
    }
}
