// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is served only as an AAR: plain
// working code with the members the app calls. Loads answer on the main looper: an empty ad unit id fails as no-fill,
// any other id loads. Shows answer shown, then closed. A reported value is 1.0 per mille (1000 micros per impression).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

/** Shared plumbing of the stand-in (not a real SDK class). */
public final class StandInAds {
    /** Test switch (only test code sets it): a rewarded show is closed by the user before the reward. */
    public static boolean closedEarly;

    /** Revenue of one impression in micros: 1.0 per mille. */
    public static final long IMPRESSION_MICROS = 1000L;

    private StandInAds() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static boolean fills(String adUnitId) {
        return !TextUtils.isEmpty(adUnitId);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN, null, null);
    }

    public static ResponseInfo response(String adUnitId) {
        return new ResponseInfo(UUID.randomUUID().toString(), new AdapterResponseInfo("AdMob Network", adUnitId));
    }

    /** Plays a full-screen show: paid event, shown, impression, then the given middle step, then dismissed. */
    public static void playShow(FullScreenContentCallback cb, OnPaidEventListener paid, Runnable middle) {
        post(() -> {
            if (paid != null) {
                paid.onPaidEvent(new AdValue(IMPRESSION_MICROS));
            }
            if (cb != null) {
                cb.onAdShowedFullScreenContent();
                cb.onAdImpression();
            }
            if (middle != null) {
                middle.run();
            }
            if (cb != null) {
                cb.onAdDismissedFullScreenContent();
            }
        });
    }
}
