package com.sdk.api;

public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdLoadFailed(int errorCode);

    void onAdClicked();

    void onAdDisplayed();

    void onAdDismissed();
}
