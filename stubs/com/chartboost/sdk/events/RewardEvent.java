// Stand-in for Chartboost's RewardEvent (ad id and reward amount).
package com.chartboost.sdk.events;

public class RewardEvent extends ChartboostEvent {
    public final int reward;

    public RewardEvent(String adId, int reward) {
        super(adId);
        this.reward = reward;
    }
}
