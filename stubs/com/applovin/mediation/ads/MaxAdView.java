// Stand-in for AppLovin MAX (com.applovin.mediation), served only as an AAR: plain working code with the members the
// app calls. Loads answer on the main looper: an empty ad unit id fails as no-fill (204), any other id loads with a
// revenue of 0.001 per impression (1.0 per mille). Shows answer displayed, then hidden (rewarded: the reward first).
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

/** A banner view: each loadAd answers onAdLoaded or a no-fill failure. */
public class MaxAdView extends FrameLayout {
    private final StandInMaxAd ad;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, AppLovinSdk sdk, Activity activity) {
        super(activity);
        ad = new StandInMaxAd(adUnitId, sdk) {
        };
    }

    public void setListener(MaxAdViewAdListener listener) {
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

    /** The stand-in never refreshes on its own: each load is asked for by the app. */
    public void stopAutoRefresh() {
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
