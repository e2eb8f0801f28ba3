// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is served only as an AAR: plain
// working code with the members the app calls. Loads answer on the main looper: an empty ad unit id fails as no-fill,
// any other id loads. Shows answer shown, then closed. A reported value is 1.0 per mille (1000 micros per impression).
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd extends FullScreenAd {
    protected InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        answer(adUnitId, callback, InterstitialAd::new);
    }

    public static boolean isAdAvailable(Context context, String adUnitId) {
        return MobileAds.isPreloaded(adUnitId, AdFormat.INTERSTITIAL);
    }

    /** Returns the next preloaded ad of the unit, or null when its buffer is empty. */
    public static InterstitialAd pollAd(Context context, String adUnitId) {
        return MobileAds.takePreloaded(adUnitId, AdFormat.INTERSTITIAL) ? new InterstitialAd(adUnitId) : null;
    }
}
