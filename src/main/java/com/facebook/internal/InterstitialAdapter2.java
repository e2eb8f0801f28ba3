package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Interstitial adapter backed by the Google Mobile Ads SDK, which loads by the full ad id with no
 * splitting.
 */
public class InterstitialAdapter2 extends InterstitialAdapterBase {
    public FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            notifyFailed();
            InterstitialAdapter2.this.logWithTag(InterstitialAd.class.getName(), adError.getCode(), adError.getMessage());
            // Dropping the ad here means a later show call reports a failure and does not reuse
            // it.
            InterstitialAdapter2.this.interstitialAd = null;
        }

        @Override
        public void onAdShowedFullScreenContent() {
            reportResult();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            markNotReady();
        }

        @Override
        public void onAdClicked() {
            reportOnce();
        }
    };
    public InterstitialAd interstitialAd;
    public InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            InterstitialAdapter2.this.interstitialAd = interstitialAd;
            notifyLoaded();
            // The response id is stored as creativeId; any exception while reading it is ignored
            // and creativeId keeps its earlier value.
            try {
                InterstitialAdapter2.this.creativeId = interstitialAd.getResponseInfo().getResponseId();
            } catch (Exception e) {
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Only error code 3 marks adInfo valid; every failed load clears the stored ad.
            if (3 == loadAdError.getCode()) {
                InterstitialAdapter2.this.adInfo.valid = true;
            }
            InterstitialAdapter2.this.interstitialAd = null;
            notifyFailed();
            InterstitialAdapter2.this.logWithTag(InterstitialAd.class.getName(), loadAdError.getCode(), loadAdError.getMessage());
        }
    };

    public InterstitialAdapter2(Activity activity, RelativeLayout relativeLayout) {
        super(activity, relativeLayout);
    }

    @Override
    public void release() {
        super.release();
        this.interstitialAd = null;
    }

    @Override
    public void onLoad(AdInfoData adInfoData, AdBidCallback adLoadListener) {
        if (!tryLoad(adInfoData, adLoadListener) && this.activity != null && !TextUtils.isEmpty(adInfoData.getAdId())) {
            // InterstitialAd.load is posted to the activity's UI thread.
            this.activity.runOnUiThread(new Runnable() {
                public final void run() {
                    InterstitialAd.load(InterstitialAdapter2.this.activity, adInfoData.getAdId(), AdMobProvider.buildAdRequest(), InterstitialAdapter2.this.loadCallback);
                }
            });
        }
    }

    @Override
    public void onShowStart(Object[] objArr) {
        super.onShowStart(objArr);
        runOnUiThread(new Runnable() {
            public final void run() {
                if (InterstitialAdapter2.this.interstitialAd != null) {
                    // The content callback is attached just before show, so show, dismiss and
                    // click callbacks come to this adapter.
                    InterstitialAdapter2.this.interstitialAd.setFullScreenContentCallback(InterstitialAdapter2.this.contentCallback);
                    InterstitialAdapter2.this.interstitialAd.show(InterstitialAdapter2.this.activity);
                    return;
                }
                InterstitialAdapter2.this.notifyFailed();
            }
        });
    }
}
