// Stand-in for AppLovin MAX (com.applovin.mediation), served only as an AAR: plain working code with the members the
// app calls. Loads answer on the main looper: an empty ad unit id fails as no-fill (204), any other id loads with a
// revenue of 0.001 per impression (1.0 per mille). Shows answer displayed, then hidden (rewarded: the reward first).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxErrorCode;
import com.applovin.sdk.AppLovinSdk;

public class MaxInterstitialAd {
    private final StandInMaxAd ad;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, AppLovinSdk sdk, Activity activity) {
        ad = new StandInMaxAd(adUnitId, sdk) {
        };
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setExtraParameter(String key, String value) {
        ad.extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        ad.localExtraParameters.put(key, value);
    }

    public void loadAd() {
        ad.load(listener);
    }

    public boolean isReady() {
        return ad.loaded != null;
    }

    /** Displayed, then hidden; without a loaded ad: display failed. */
    public void showAd() {
        final MaxAd shown = ad.loaded;
        ad.loaded = null;
        final MaxAdListener l = listener;
        StandInMaxAd.post(() -> {
            if (l == null) {
                return;
            }
            if (shown == null) {
                l.onAdDisplayFailed(null, StandInMaxAd.error(MaxErrorCode.AD_NOT_READY, "Ad not ready"));
                return;
            }
            l.onAdDisplayed(shown);
            l.onAdHidden(shown);
        });
    }
}
