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
public class AdMobInterstitialAdapter extends InterstitialAdapterBase {
    public FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            notifyFailed();
            AdMobInterstitialAdapter.this.logWithTag(InterstitialAd.class.getName(), adError.getCode(), adError.getMessage());
            // Dropping the ad here means a later show call reports a failure and does not reuse
            // it.
            AdMobInterstitialAdapter.this.interstitialAd = null;
        }

        @Override
        public void onAdShowedFullScreenContent() {
            handleShown();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            handleDismissed();
        }

        @Override
        public void onAdClicked() {
            handleClick();
        }
    };
    public InterstitialAd interstitialAd;
    public InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            AdMobInterstitialAdapter.this.interstitialAd = interstitialAd;
            handleLoaded();
            // The response id is stored as creativeId; any exception while reading it is ignored
            // and creativeId keeps its earlier value.
            try {
                AdMobInterstitialAdapter.this.creativeId = interstitialAd.getResponseInfo().getResponseId();
            } catch (Exception e) {
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Only error code 3 marks adInfo valid; every failed load clears the stored ad.
            if (3 == loadAdError.getCode()) {
                AdMobInterstitialAdapter.this.adInfo.valid = true;
            }
            AdMobInterstitialAdapter.this.interstitialAd = null;
            notifyFailed();
            AdMobInterstitialAdapter.this.logWithTag(InterstitialAd.class.getName(), loadAdError.getCode(), loadAdError.getMessage());
        }
    };

    public AdMobInterstitialAdapter(Activity activity, RelativeLayout relativeLayout) {
        super(activity, relativeLayout);
    }

    @Override
    public void release() {
        super.release();
        this.interstitialAd = null;
    }

    @Override
    public void onLoad(AdInfoData adInfoData, AdLoadListener adLoadListener) {
        if (!tryLoad(adInfoData, adLoadListener) && this.activity != null && !TextUtils.isEmpty(adInfoData.getAdId())) {
            // InterstitialAd.load is posted to the activity's UI thread.
            this.activity.runOnUiThread(new Runnable() {
                public final void run() {
                    InterstitialAd.load(AdMobInterstitialAdapter.this.activity, adInfoData.getAdId(), AdMobProvider.buildAdRequest(), AdMobInterstitialAdapter.this.loadCallback);
                }
            });
        }
    }

    @Override
    public void onShowStart(Object[] objArr) {
        super.onShowStart(objArr);
        runOnUi(new Runnable() {
            public final void run() {
                if (AdMobInterstitialAdapter.this.interstitialAd != null) {
                    // The content callback is attached just before show, so show, dismiss and
                    // click callbacks come to this adapter.
                    AdMobInterstitialAdapter.this.interstitialAd.setFullScreenContentCallback(AdMobInterstitialAdapter.this.contentCallback);
                    AdMobInterstitialAdapter.this.interstitialAd.show(AdMobInterstitialAdapter.this.activity);
                    return;
                }
                AdMobInterstitialAdapter.this.notifyFailed();
            }
        });
    }
}
