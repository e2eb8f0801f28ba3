/*
 * Adapts an interstitial ad to the shared adapter base: loading only reports readiness, and the
 * actual ad object is taken from InterstitialAd by ad id at show time. Showing runs on the UI
 * thread, checks availability, polls an ad, attaches a paid-event listener that sets the price and
 * reports the result, then shows it with adListener. adListener's dismiss, failure and click
 * callbacks map onto the base class's markNotReady, notifyFailed and reportOnce.
 */
package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AdMobInterstitialAdapter extends InterstitialAdapterBase {
    public AdMobInterstitialAdapter(Activity activity, RelativeLayout bannerLayout) {
        super(activity, bannerLayout);
    }

    @Override
    public boolean isReady2() {
        return InterstitialAd.isAdAvailable(activity, adInfo.getAdId());
    }

    public FullScreenContentCallback adListener = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            markNotReady();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            notifyFailed();
            logWithTag(InterstitialAd.class.getName(), adError.getCode(), adError.getMessage());
        }

        @Override
        public void onAdShowedFullScreenContent() {
        }

        @Override
        public void onAdClicked() {
            reportOnce();
        }
    };

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback callback) {
        // When tryLoad returns true, loading is handled there; otherwise the ad is reported loaded
        // immediately without a network request.
        if (tryLoad(adInfo, callback)) {
            return;
        }
        notifyLoaded();
    }

    @Override
    public void load2(AdInfoData adInfo, AdLoadListener2 listener) {
        // listener and adInfo must be stored before onLoadedWithPrice runs.
        this.listener = listener;
        this.adInfo = adInfo;
        onLoadedWithPrice(adInfo.getAdId(), -1);
    }

    @Override
    public void onShowStart(Object[] args) {
        super.onShowStart(args);
        // Both checks below fail the show through notifyFailed, so callers always get a failure
        // when no ad can be shown.
        runOnUiThread(() -> {
            if (!isReady2()) {
                notifyFailed();
                return;
            }
            // If no ad can be polled, show reports failure and returns.
            final InterstitialAd interstitialAd = InterstitialAd.pollAd(activity, adInfo.getAdId());
            if (interstitialAd == null) {
                notifyFailed();
                return;
            }
            interstitialAd.setOnPaidEventListener(adValue -> {
                extraInfo = AdMobMediation.getSourceName(interstitialAd.getResponseInfo());
                // Converts micro-units to a per-thousand price, for example 2500 micros gives 2.5,
                // matching the per-thousand price AdAnalytics expects.
                adInfo.biddingPrice = adValue.getValueMicros() / 1000.0d;
                price = adInfo.biddingPrice;
                reportResult();
            });
            interstitialAd.setFullScreenContentCallback(adListener);
            interstitialAd.show(activity);
        });
    }
}
