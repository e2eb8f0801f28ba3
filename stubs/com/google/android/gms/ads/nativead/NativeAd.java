// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is served only as an AAR: plain
// working code with the members the app calls. Loads answer on the main looper: an empty ad unit id fails as no-fill,
// any other id loads. Shows answer shown, then closed. A reported value is 1.0 per mille (1000 micros per impression).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandInAds;

/** A loaded native ad: plain text assets and a one-colour icon. Binding it to a NativeAdView counts the impression. */
public class NativeAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private final AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean impressionRecorded;

    public NativeAd(Context context, String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
        this.responseInfo = StandInAds.response(adUnitId);
    }

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return new Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(0xFF3F51B5);
            }
        };
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    /** Called by NativeAdView.setNativeAd: the first binding records the impression. */
    void recordImpression() {
        if (impressionRecorded) {
            return;
        }
        impressionRecorded = true;
        StandInAds.post(() -> {
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(new AdValue(StandInAds.IMPRESSION_MICROS));
            }
        });
    }

    /** Plays a click on the ad (as a tap on a registered asset view would). */
    void performClick() {
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    public void destroy() {
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
