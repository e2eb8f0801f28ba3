// Stand-in for Chartboost's ClickEvent.
package com.chartboost.sdk.events;

public class ClickEvent extends ChartboostEvent {
    public ClickEvent(String adId) {
        super(adId);
    }
}
