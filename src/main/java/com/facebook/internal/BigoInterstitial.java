/*
 * Loads and shows a Bigo interstitial within the shared interstitial adapter flow. onLoad takes a
 * slot id from the ad id and builds a request and a loader. The loader's listener stores the
 * loaded ad, attaches interactionListener, and reports success or failure. onShowStart shows the
 * stored ad on the UI thread. Impressions call reportResult, clicks call reportOnce, and closing
 * calls markNotReady, while release destroys the ad.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;

public class BigoInterstitial extends InterstitialAdapterBase {
    public InterstitialAd interstitialAd;
    /**
     * One listener instance is shared by every loaded ad, because onAdLoaded attaches this same
     * object each time.
     */
    public AdInteractionListener interactionListener = new AdInteractionListener() {
        @Override
        public void onAdClicked() {
            reportOnce();
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdClosed() {
            markNotReady();
        }

        @Override
        public void onAdImpression() {
            // Result reporting is tied to the impression, not to onAdOpened, which does nothing.
            reportResult();
        }

        @Override
        public void onAdError(AdError adError) {

        }
    };

    public BigoInterstitial(Activity activity, RelativeLayout layout) {
        super(activity, layout);
    }

    @Override
    public void onLoad(AdInfoData adInfoData, AdBidCallback callback) {
        // When tryLoad returns true, no loader is built.
        if (tryLoad(adInfoData, callback)) {
            return;
        }

        // A missing activity or empty ad id returns without notifyFailed.
        if (activity == null || TextUtils.isEmpty(adInfoData.getAdId())) {
            return;
        }
        // Takes index 1 of splitByDollar(2, ...) from the inherited adInfo field; an empty slot id
        // fails the load at once.
        String slotId = splitByDollar(2, adInfo.getAdId())[1];
        if (TextUtils.isEmpty(slotId)) {
            notifyFailed();
            return;
        }

        InterstitialAdRequest request = new InterstitialAdRequest.Builder()
                .withSlotId(slotId)
                .build();
        InterstitialAdLoader loader = new InterstitialAdLoader.Builder()
                .withAdLoadListener(new AdLoadListener<InterstitialAd>() {
                    @Override
                    public void onError(AdError adError) {
                        // Only code 1004 marks adInfo valid; other codes leave it unchanged, and
                        // both paths call notifyFailed.
                        if (adError.getCode() == 1004) {
                            adInfo.valid = true;
                        }
                        notifyFailed();
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The ad is stored and given the interaction listener before
                        // notifyLoaded, so a show triggered from that call finds it ready.
                        BigoInterstitial.this.interstitialAd = interstitialAd;
                        BigoInterstitial.this.interstitialAd.setAdInteractionListener(interactionListener);
                        notifyLoaded();
                        // creativeId is set only after notifyLoaded returns, so code run inside
                        // that call still sees the previous value.
                        creativeId = interstitialAd.getCreativeId();
                    }
                }).build();
        // A new request and loader are built for every load, and the previous interstitialAd stays
        // in place until a new one arrives or release runs.
        loader.loadAd(request);
    }

    @Override
    public void release() {
        super.release();
        if (interstitialAd != null) {
            // The SDK ad is destroyed before the reference is dropped.
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void onShowStart(Object... param) {
        super.onShowStart(param);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check happens inside the posted task; unlike the rewarded adapters, no
                // onResume is called when it fails.
                if (interstitialAd != null) {
                    interstitialAd.show();
                } else {
                    notifyFailed();
                }
            }
        });
    }
}
