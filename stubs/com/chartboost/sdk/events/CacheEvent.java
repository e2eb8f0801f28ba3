// Stand-in for Chartboost's CacheEvent.
package com.chartboost.sdk.events;

public class CacheEvent extends ChartboostEvent {
    public CacheEvent(String adId) {
        super(adId);
    }
}
