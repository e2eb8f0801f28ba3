// Stand-in for the Vungle rewarded ad.
package com.vungle.ads;

import android.content.Context;

public class RewardedAd extends BaseAd {
    /**
     * The config is ignored in this stub.
     */
    public RewardedAd(Context context, String placementId, AdConfig config) {
        super(context, placementId);
    }

    public void setAdListener(RewardedAdListener listener) {
        adListener = listener;
    }
}
