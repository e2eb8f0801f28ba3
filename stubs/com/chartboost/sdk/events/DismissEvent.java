// Stand-in for Chartboost's DismissEvent.
package com.chartboost.sdk.events;

public class DismissEvent extends ChartboostEvent {
    public DismissEvent(String adId) {
        super(adId);
    }
}
