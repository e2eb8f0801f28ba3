// Stand-in for AppLovin MAX (com.applovin.mediation), served only as an AAR: plain working code with the members the
// app calls. Loads answer on the main looper: an empty ad unit id fails as no-fill (204), any other id loads with a
// revenue of 0.001 per impression (1.0 per mille). Shows answer displayed, then hidden (rewarded: the reward first).
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCode;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Common part of the stand-in's MAX ads (not a real SDK class). */
abstract class StandInMaxAd {
    static final double IMPRESSION_REVENUE = 0.001;

    final String adUnitId;
    final AppLovinSdk sdk;
    final Map<String, String> extraParameters = new HashMap<>();
    final Map<String, Object> localExtraParameters = new HashMap<>();
    MaxAd loaded;

    StandInMaxAd(String adUnitId, AppLovinSdk sdk) {
        this.adUnitId = adUnitId;
        this.sdk = sdk;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static MaxError error(int code, String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }
        };
    }

    /** No SDK or an empty unit id: no-fill; otherwise a new ad. Answered on the main looper. */
    void load(MaxAdListener listener) {
        post(() -> {
            if (listener == null) {
                return;
            }
            if (sdk == null || TextUtils.isEmpty(adUnitId)) {
                loaded = null;
                listener.onAdLoadFailed(adUnitId, error(MaxErrorCode.NO_FILL, "No Fill"));
                return;
            }
            loaded = newAd();
            listener.onAdLoaded(loaded);
        });
    }

    MaxAd newAd() {
        final String creativeId = UUID.randomUUID().toString();
        return new MaxAd() {
            @Override
            public double getRevenue() {
                return IMPRESSION_REVENUE;
            }

            @Override
            public String getNetworkName() {
                return "AppLovin";
            }

            @Override
            public String getCreativeId() {
                return creativeId;
            }

            @Override
            public String getAdReviewCreativeId() {
                return creativeId;
            }
        };
    }
}
