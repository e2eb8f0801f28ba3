// Stand-in helper shared by the Chartboost ads: cache() answers on the main looper (empty location: NO_AD_FOUND);
// show() of a cached ad answers requested, shown, impression, then the format's own end (subclasses).
package com.chartboost.sdk.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chartboost.sdk.callbacks.AdCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

class ChartboostAd {
    final String location;
    final AdCallback callback;
    boolean cached;
    private final Handler handler = new Handler(Looper.getMainLooper());

    ChartboostAd(String location, AdCallback callback) {
        this.location = location;
        this.callback = callback;
    }

    String adId() {
        return location + "-ad";
    }

    void post(Runnable r) {
        handler.post(r);
    }

    /**
     * Unlike Chartboost, which fetches an ad from its servers, caching never uses the network: an
     * empty location fails with NO_AD_FOUND and any other location caches.
     */
    void cache() {
        post(() -> {
            if (TextUtils.isEmpty(location)) {
                callback.onAdLoaded(new CacheEvent(null), new CacheError(CacheError.Code.NO_AD_FOUND));
                return;
            }
            cached = true;
            callback.onAdLoaded(new CacheEvent(adId()), null);
        });
    }

    void show(Runnable after) {
        if (!cached) {
            post(() -> callback.onAdShown(new ShowEvent(adId()), new ShowError(ShowError.Code.NO_CACHED_AD)));
            return;
        }
        cached = false;
        post(() -> {
            callback.onAdRequestedToShow(new ShowEvent(adId()));
            callback.onAdShown(new ShowEvent(adId()), null);
            callback.onImpressionRecorded(new ImpressionEvent(adId()));
            after.run();
        });
    }
}
