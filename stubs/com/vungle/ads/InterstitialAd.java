// Stand-in for the Vungle interstitial.
package com.vungle.ads;

import android.content.Context;

public class InterstitialAd extends BaseAd {
    /**
     * The config is ignored in this stub.
     */
    public InterstitialAd(Context context, String placementId, AdConfig config) {
        super(context, placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        adListener = listener;
    }
}
