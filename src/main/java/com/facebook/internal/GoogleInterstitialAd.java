/*
 * Loads and shows a Google Ad Manager interstitial through the shared interstitial base. onLoad
 * starts the load on the UI thread with a request built by GoogleAdManager. loadCallback stores
 * the loaded ad and its response id. onShowStart attaches contentCallback and shows the ad, or
 * reports failure when no ad is stored. contentCallback maps dismiss to markNotReady, show to
 * reportResult and click to reportOnce; a failed show drops the stored ad.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Google 插页式广告
 */
public class GoogleInterstitialAd extends InterstitialAdapterBase {

    public AdManagerInterstitialAd interstitialAd;

    public GoogleInterstitialAd(Activity activity, RelativeLayout adLayout) {
        super(activity, adLayout);
    }

    @Override
    public void release() {
        super.release();
        // Release only drops the reference; nothing else is torn down here.
        interstitialAd = null;
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback callback) {
        if (!tryLoad(adInfo, callback)) {
            if (null == activity || TextUtils.isEmpty(adInfo.getAdId())) {
                return;
            }

            // The load is started on the UI thread with the ad id taken directly from the
            // parameter.
            activity.runOnUiThread(() -> AdManagerInterstitialAd.load(activity,
                    adInfo.getAdId(),
                    GoogleAdManager.buildRequest(),
                    loadCallback));
        }
    }

    @Override
    public void onShowStart(Object[] adInfo) {
        super.onShowStart(adInfo);
        runOnUiThread(() -> {
            if (interstitialAd != null) {
                // The content callback is attached just before each show so that dismiss, show and
                // click events reach this adapter.
                interstitialAd.setFullScreenContentCallback(contentCallback);
                interstitialAd.show(activity);
            } else {
                notifyFailed();
            }
        });
    }

    public AdManagerInterstitialAdLoadCallback loadCallback = new AdManagerInterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(
                AdManagerInterstitialAd loadedInterstitialAd) {
            interstitialAd = loadedInterstitialAd;
            notifyLoaded();
            try {
                // Any failure reading the response id is swallowed, and creativeId keeps its
                // earlier value.
                ResponseInfo responseInfo = loadedInterstitialAd.getResponseInfo();
                creativeId = responseInfo.getResponseId();
            } catch (Exception e) {

            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            // Handle the error
            if (3 == adError.getCode()) {
                // This one error code marks the ad info valid; the stored ad is still cleared and
                // the failure reported.
                adInfo.valid = true;
            }
            interstitialAd = null;
            notifyFailed();
            logWithTag(InterstitialAd.class.getName(), adError.getCode(), adError.getMessage());
        }
    };
    public FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when ad is dismissed.
            markNotReady();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when ad fails to show.
            notifyFailed();
            logWithTag(InterstitialAd.class.getName(), adError.getCode(), adError.getMessage());
            // Cleared after the failure is reported, so a later show attempt reports failure until
            // a new load succeeds.
            interstitialAd = null;
        }


        @Override
        public void onAdShowedFullScreenContent() {
            // Called when ad is shown.
            reportResult();
        }

        @Override
        public void onAdClicked() {
            // Clicks go to reportOnce.
            reportOnce();
        }
    };
}
