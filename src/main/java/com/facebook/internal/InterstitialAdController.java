/*
 * Wraps an Alx interstitial ad. load2 takes the Alx unit id from the fourth dollar-separated part
 * of the configured ad id, destroys any earlier ad, and loads a new one. Its listener turns SDK
 * events into base-class calls: loaded with price, load failure, click, show and close.
 * onShowStart shows a ready ad on the UI thread or reports failure. isReady2 requires both the
 * SDK's ready state and the controller's own ready flag.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.rixengine.api.AlxInterstitialAD;
import com.rixengine.api.AlxInterstitialADListener;

public class InterstitialAdController extends InterstitialAdapterBase {
    public AlxInterstitialAD interstitialAd;

    public InterstitialAdController(Activity activity, RelativeLayout container) {
        super(activity, container);
    }

    @Override
    public boolean isReady2() {
        return this.interstitialAd != null && this.interstitialAd.isReady() && this.ready;
    }

    @Override
    public void notifyNotified() {
        // Clearing both fields makes isReady2 false until a new load succeeds.
        this.ready = false;
        this.loadType = 0;
    }

    @Override
    public void onLoad(AdInfoData config, AdBidCallback callback) {
        // When tryLoad does not handle the request, the result comes from loadType: the value 1
        // reports loaded, and any other value reports failure. Without an activity or an ad id, it
        // returns without notifying anything.
        if (tryLoad(config, callback)) return;
        if (activity == null) return;
        if (TextUtils.isEmpty(config.getAdId())) return;
        if (loadType == 1)
            this.notifyLoaded();
        else
            this.notifyFailed();
    }

    @Override
    public void release() {
        super.release();
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void load2(AdInfoData adInfoData, AdLoadListener2 listener2) {
        // A pending load finishes at once, and an already valid ad counts as loaded. Missing
        // config or an empty ad id finishes without starting a load.
        if (this.pending) {
            listener2.onFinished(this);
        } else if (this.isValid()) {
            listener2.onLoaded(this);
        } else if (adInfoData != null && !TextUtils.isEmpty(adInfoData.getAdId())) {
            // The listener and config are stored before loading, so that the SDK callbacks below
            // report to this request.
            this.listener = listener2;
            this.adInfo = adInfoData;
            this.startPending();
            this.ready = false;

            // The fourth part of the ad id is the Alx ad unit id
            String[] configParts = splitByDollar(4, adInfoData.getAdId());
            String alxId;
            // Fewer than four parts, or an empty fourth part, fails before any SDK object is
            // created.
            if (configParts != null && configParts.length >= 4) {
                alxId = configParts[3];
                if (TextUtils.isEmpty(alxId)) {
                    this.notifyFailed();
                    return;
                }
            } else {
                this.notifyFailed(); // Invalid config
                return;
            }

            // Destroy the previous ad
            if (this.interstitialAd != null) {
                this.interstitialAd.destroy();
                this.interstitialAd = null;
            }
            this.interstitialAd = new AlxInterstitialAD();
            final String id = alxId;
            this.interstitialAd.load(this.activity, id, new AlxInterstitialADListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    // The price is copied from adInfo.biddingPrice after onLoadedWithPrice has
                    // run, and before listeners hear of the load.
                    onLoadedWithPrice(id, interstitialAd.getPrice());
                    price = adInfo.biddingPrice;
                    notifyLoaded();
                }

                @Override
                public void onInterstitialAdLoadFail(int errorCode, String message) {
                    // On failure, the unit id is recorded and the SDK error code and message are
                    // logged under the Alx class name.
                    onLoadedWithId(id);
                    logWithTag(AlxInterstitialAD.class.getName(), errorCode, message);
                }

                @Override
                public void onInterstitialAdClicked() {
                    reportOnce();
                }

                @Override
                public void onInterstitialAdShow() {
                    reportResult();
                }

                @Override
                public void onInterstitialAdClose() {
                    markNotReady();
                }

                @Override
                public void onInterstitialAdVideoStart() {
                }

                @Override
                public void onInterstitialAdVideoEnd() {
                }

                @Override
                public void onInterstitialAdVideoError(int errorCode, String errorMessage) {
                }
            });
        } else {
            listener2.onFinished(this);
        }
    }

    @Override
    public void onShowStart(Object[] params) {
        super.onShowStart(params);
        // The SDK show call runs on the UI thread. After showing, the bidding and charging URLs
        // are reported.
        runOnUiThread(() -> {
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.show(activity);
                interstitialAd.reportBiddingUrl();
                interstitialAd.reportChargingUrl();
            } else {
                notifyFailed();
            }
        });
    }
}
