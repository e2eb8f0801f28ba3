// Stand-in for the AlgoriX/RixEngine SDK (com.rixengine.api.AlxRewardVideoADListener).
package com.rixengine.api;

public interface AlxRewardVideoADListener {
    void onRewardedVideoAdLoaded(AlxRewardVideoAD ad);

    void onRewardedVideoAdFailed(AlxRewardVideoAD ad, int errorCode, String errorMsg);

    void onRewardedVideoAdPlayStart(AlxRewardVideoAD ad);

    void onRewardedVideoAdPlayEnd(AlxRewardVideoAD ad);

    void onRewardedVideoAdPlayFailed(AlxRewardVideoAD ad, int errorCode, String errorMsg);

    void onRewardedVideoAdClosed(AlxRewardVideoAD ad);

    void onRewardedVideoAdPlayClicked(AlxRewardVideoAD ad);

    void onReward(AlxRewardVideoAD ad);
}
