// Stand-in for AppLovin MAX (com.applovin.mediation), served only as an AAR: plain working code with the members the
// app calls. Loads answer on the main looper: an empty ad unit id fails as no-fill (204), any other id loads with a
// revenue of 0.001 per impression (1.0 per mille). Shows answer displayed, then hidden (rewarded: the reward first).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxErrorCode;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private final StandInMaxAd ad;
    private MaxRewardedAdListener listener;

    private MaxRewardedAd(String adUnitId, AppLovinSdk sdk) {
        ad = new StandInMaxAd(adUnitId, sdk) {
        };
    }

    /** One instance per ad unit id, as the real SDK keeps them. */
    public static synchronized MaxRewardedAd getInstance(String adUnitId, AppLovinSdk sdk, Activity activity) {
        MaxRewardedAd instance = instances.get(adUnitId);
        if (instance == null || instance.ad.sdk != sdk) {
            instance = new MaxRewardedAd(adUnitId, sdk);
            instances.put(adUnitId, instance);
        }
        return instance;
    }

    public void setListener(MaxRewardedAdListener listener) {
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

    /** Displayed, the reward, then hidden; without a loaded ad: display failed. */
    public void showAd() {
        final MaxAd shown = ad.loaded;
        ad.loaded = null;
        final MaxRewardedAdListener l = listener;
        StandInMaxAd.post(() -> {
            if (l == null) {
                return;
            }
            if (shown == null) {
                l.onAdDisplayFailed(null, StandInMaxAd.error(MaxErrorCode.AD_NOT_READY, "Ad not ready"));
                return;
            }
            l.onAdDisplayed(shown);
            l.onUserRewarded(shown, new MaxReward() {
                @Override
                public String getLabel() {
                    return "";
                }

                @Override
                public int getAmount() {
                    return 0;
                }
            });
            l.onAdHidden(shown);
        });
    }
}
