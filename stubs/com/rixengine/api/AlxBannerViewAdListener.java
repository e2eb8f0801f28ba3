// Stand-in for the AlgoriX/RixEngine SDK (com.rixengine.api.AlxBannerViewAdListener).
package com.rixengine.api;

public interface AlxBannerViewAdListener {
    void onAdLoaded();

    void onAdError(int errorCode, String errorMsg);

    void onAdClicked();

    void onAdShow();

    void onAdClose();
}
