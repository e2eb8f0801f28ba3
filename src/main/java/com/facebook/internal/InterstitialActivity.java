/*
 * Adapts a BidMachine interstitial to the shared ad base. onLoad builds a request whose price
 * floor is the request's eCPM. The listener maps load, impression, click and close events to the
 * base's notify and report methods. onShowStart shows the ad on the UI thread only when the SDK
 * says it can show; otherwise it reports a failure. The interstitialAd field holds the current ad:
 * each load destroys the previous one, and release destroys it and clears the field.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import io.bidmachine.AdContentType;
import io.bidmachine.PriceFloorParams;
import io.bidmachine.interstitial.InterstitialAd;
import io.bidmachine.interstitial.InterstitialListener;
import io.bidmachine.interstitial.InterstitialRequest;
import io.bidmachine.utils.BMError;

public class InterstitialActivity extends InterstitialAdapterBase {
    public InterstitialAd interstitialAd;

    public InterstitialActivity(Activity activity, RelativeLayout container) {
        super(activity, container);
    }

    public InterstitialListener interstitialListener = new InterstitialListener() {
        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            logError("onAdLoaded:");
            // The ad object passed to the callback is stored. After notifyLoaded, the creative id
            // is copied from the auction result when there is one.
            InterstitialActivity.this.interstitialAd = interstitialAd;
            notifyLoaded();
            if (interstitialAd.getAuctionResult() != null) {
                creativeId = interstitialAd.getAuctionResult().getCreativeId();
            }
        }

        @Override
        public void onAdLoadFailed(InterstitialAd interstitialAd, BMError bmError) {
            logError("onAdLoadFailed:" + bmError);
            // 103: no fill
            if (bmError.getCode() == 103) {
                adInfo.valid = true;
            }
            notifyFailed();
        }

        // The impression event, not the show call, triggers reportResult.
        @Override
        public void onAdImpression(InterstitialAd interstitialAd) {
            reportResult();
        }

        @Override
        public void onAdShowFailed(InterstitialAd interstitialAd, BMError bmError) {

        }

        @Override
        public void onAdClicked(InterstitialAd interstitialAd) {
            reportOnce();
        }

        @Override
        public void onAdClosed(InterstitialAd interstitialAd, boolean b) {
            // A closed interstitial is marked not ready through the base class.
            markNotReady();
        }

        @Override
        public void onAdExpired(InterstitialAd interstitialAd) {

        }
    };

    @Override
    public void onLoad(AdInfoData request, AdBidCallback callback) {
        if (tryLoad(request, callback)) return;
        if (activity == null || TextUtils.isEmpty(request.getAdId())) {
            return;
        }
        // A two-way dollar split gives the placement id at index 1. An empty id fails at once,
        // before any request is built.
        String[] ids = splitByDollar(2, adInfo.getAdId());
        String unitId = ids[1];
        if (TextUtils.isEmpty(unitId)) {
            notifyFailed();
            return;
        }
        // The request's eCPM becomes the auction floor, so bids below it are not returned.
        PriceFloorParams priceFloorParams = new PriceFloorParams()
                .addPriceFloor(request.getEcpm());
        InterstitialRequest interstitialRequest = new InterstitialRequest.Builder()
                .setAdContentType(AdContentType.All)
                .setPriceFloorParams(priceFloorParams)
                .setPlacementId(unitId)
                .build();
        // The previous ad is destroyed before the field is replaced by the new instance below.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setListener(interstitialListener);
        interstitialAd.load(interstitialRequest);
    }

    @Override
    public void onShowStart(Object[] params) {
        super.onShowStart(params);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad is shown only when it exists and the SDK reports it can show. Every other
                // case is reported as a failed show.
                if (interstitialAd != null && interstitialAd.canShow()) {
                    interstitialAd.show();
                } else {
                    notifyFailed();
                }
            }
        });
    }

    @Override
    public void release() {
        super.release();
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }
}
