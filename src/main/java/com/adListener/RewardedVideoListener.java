package com.adListener;

/**
 * Rewarded video outcomes reported to the game.
 */
public interface RewardedVideoListener {
    void rewaredVideoCompleted();

    void rewardedVideoReady();

    void rewardVideoFailed();
}
