// Stand-in for the full-screen native ad helper library (com.pl.ads.view.DIYadsListener) the FAN bid interstitial
// uses; the library itself is not in the tree.
package com.pl.ads.view;

public interface DIYadsListener {
    void onAdsLoaded();

    void onAdClicked();

    void onAdError();

    void onAdClosed();
}
