// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is served only as an AAR: plain
// working code with the members the app calls. Loads answer on the main looper: an empty ad unit id fails as no-fill,
// any other id loads. Shows answer shown, then closed. A reported value is 1.0 per mille (1000 micros per impression).
package com.google.android.gms.ads;

import android.app.Activity;

/** Common part of the stand-in's full-screen ads (not a real SDK class). */
public abstract class FullScreenAd {
    protected final String adUnitId;
    protected final ResponseInfo responseInfo;
    protected FullScreenContentCallback fullScreenContentCallback;
    protected OnPaidEventListener onPaidEventListener;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
        this.responseInfo = StandInAds.response(adUnitId);
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public void show(Activity activity) {
        StandInAds.playShow(fullScreenContentCallback, onPaidEventListener, null);
    }

    /** Answers the load callback on the main looper: no-fill for an empty unit id, else the ad. */
    protected static <T extends FullScreenAd> void answer(String adUnitId, AdLoadCallback<T> callback, java.util.function.Function<String, T> create) {
        StandInAds.post(() -> {
            if (StandInAds.fills(adUnitId)) {
                callback.onAdLoaded(create.apply(adUnitId));
            } else {
                callback.onAdFailedToLoad(StandInAds.noFill());
            }
        });
    }
}
