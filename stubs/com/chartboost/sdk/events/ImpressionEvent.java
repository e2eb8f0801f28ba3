// Stand-in for Chartboost's ImpressionEvent.
package com.chartboost.sdk.events;

public class ImpressionEvent extends ChartboostEvent {
    public ImpressionEvent(String adId) {
        super(adId);
    }
}
