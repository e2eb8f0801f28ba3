// Stand-in for the Vungle rewarded listener (the base callbacks plus the reward).
package com.vungle.ads;

public interface RewardedAdListener extends BaseAdListener {
    void onAdRewarded(BaseAd ad);
}
