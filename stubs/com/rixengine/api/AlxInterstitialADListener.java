// Stand-in for the AlgoriX/RixEngine SDK (com.rixengine.api.AlxInterstitialADListener).
package com.rixengine.api;

public interface AlxInterstitialADListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(int errorCode, String errorMsg);

    void onInterstitialAdClicked();

    void onInterstitialAdShow();

    void onInterstitialAdClose();

    void onInterstitialAdVideoStart();

    void onInterstitialAdVideoEnd();

    void onInterstitialAdVideoError(int errorCode, String errorMsg);
}
