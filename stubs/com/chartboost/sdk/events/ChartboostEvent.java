// Stand-in for the ad id every Chartboost event carries.
package com.chartboost.sdk.events;

public class ChartboostEvent {
    private final String adId;

    public ChartboostEvent(String adId) {
        this.adId = adId;
    }

    public String getAdID() {
        return adId;
    }
}
