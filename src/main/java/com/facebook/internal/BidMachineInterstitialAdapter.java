/*
 * Loads and shows a BidMachine interstitial as a fallback bid. load sets a price floor of the
 * given price plus a configured extra, records the load time and callback, and starts a fresh
 * InterstitialAd. Its listener reports success or failure to callback3 and tells the request
 * whether it won mediation. load, isReady, canShow, release and onTick all do nothing, or report
 * false, unless both configured ids are non-empty. onTick clears expired and fails the callback
 * once the configured wait has passed since the last load, and closing a shown ad starts a new
 * load at the same price.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

import io.bidmachine.AdContentType;
import io.bidmachine.PriceFloorParams;
import io.bidmachine.interstitial.InterstitialAd;
import io.bidmachine.interstitial.InterstitialListener;
import io.bidmachine.interstitial.InterstitialRequest;
import io.bidmachine.utils.BMError;

import org.json.JSONException;
import org.json.JSONObject;

public class BidMachineInterstitialAdapter extends InterstitialAdapterBase {
    public InterstitialAd interstitialAd;
    public InterstitialRequest request;
    /**
     * Callback of the most recent load. The listener, onTick and onShowStart all report to it, so
     * each load changes which caller they notify.
     */
    public FallbackLoadCallback callback3;
    /**
     * Start of the most recent load in milliseconds; onTick compares it against
     * applovinBmVideoTime.
     */
    public long lastLoadTime = 0;
    /**
     * Price given to the most recent load. It is reused for the reload after close and sent as the
     * loss price on failure.
     */
    public double price2 = 0;
    public InterstitialListener adListener = new InterstitialListener() {
        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            notifyLoaded();
            BidMachineInterstitialAdapter.this.interstitialAd = interstitialAd;
            // The auction result may be absent; creativeId and price then keep their earlier
            // values.
            if (interstitialAd.getAuctionResult() != null) {
                BidMachineInterstitialAdapter.this.creativeId = interstitialAd.getAuctionResult().getCreativeId();
                BidMachineInterstitialAdapter.this.price = interstitialAd.getAuctionResult().getPrice();
            }
            if (callback3 != null) {
                callback3.onSuccess();
            }
            request.notifyMediationWin();
        }

        @Override
        public void onAdLoadFailed(InterstitialAd interstitialAd, BMError bmError) {
            notifyFailed();
            if (callback3 != null) {
                callback3.onFailure();
            }
            // A failed load reports a loss with a fixed network name and the price2 given to load.
            request.notifyMediationLoss("applovin", price2);
        }

        @Override
        public void onAdShowFailed(InterstitialAd ad, BMError error) {

        }

        @Override
        public void onAdImpression(InterstitialAd interstitialAd) {
            reportResult();
        }

        @Override
        public void onAdClicked(InterstitialAd interstitialAd) {
            reportOnce();
        }

        @Override
        public void onAdExpired(InterstitialAd interstitialAd) {

        }


        @Override
        public void onAdClosed(InterstitialAd interstitialAd, boolean b) {
            // Each close starts a new load with the last price and callback, so another ad is
            // fetched right after display.
            BidMachineInterstitialAdapter.this.load(price2, callback3);
        }
    };


    public BidMachineInterstitialAdapter(Activity activity, RelativeLayout layout) {
        super(activity, layout);
    }

    /**
     * Example: price 1.0 with applovinBmExtraPrice 0.5 puts 1.5 as ecpm and price in the adInfo
     * JSON and as the request's price floor. With a config id missing, the callback fails at once
     * and callback3 and lastLoadTime are left unchanged.
     */
    public void load(double price, FallbackLoadCallback adLoadCallback) {
        price2 = price;
        if (TextUtils.isEmpty(AdRemoteConfig.applovinBmInter)
                || TextUtils.isEmpty(AdRemoteConfig.applovinBmSourceId)) {
            adLoadCallback.onFailure();
            return;
        }
        lastLoadTime = System.currentTimeMillis();
        markExpired();
        callback3 = adLoadCallback;
        // A failed put is only logged; adInfo is still built from the fields already set.
        JSONObject obj = new JSONObject();
        try {

            obj.put("channel", "bidmachine");
            obj.put("adID", AdRemoteConfig.applovinBmInter);
            obj.put("ecpm", AdRemoteConfig.applovinBmExtraPrice + price);
            obj.put("price", AdRemoteConfig.applovinBmExtraPrice + price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adInfo = new AdInfoData(AdTypeUtils.AdType.ETInterstitial, obj);
        adInfo.setChannelName("bidmachine");
        PriceFloorParams priceFloorParams = new PriceFloorParams()
                .addPriceFloor(price + AdRemoteConfig.applovinBmExtraPrice);

        request = new InterstitialRequest.Builder()
                .setAdContentType(AdContentType.All)
                .setPriceFloorParams(priceFloorParams)
                .setPlacementId(AdRemoteConfig.applovinBmInter)
                .build();

        // The previous ad is destroyed before a new one is created, so at most one InterstitialAd
        // is held.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setListener(adListener);
        interstitialAd.load(request);
    }

    public boolean isReady() {
        if (TextUtils.isEmpty(AdRemoteConfig.applovinBmInter)
                || TextUtils.isEmpty(AdRemoteConfig.applovinBmSourceId)) {
            return false;
        }
        // Returns the expired flag itself, which onTick sets false once the wait has elapsed.
        return expired;
    }

    public boolean canShow() {
        if (TextUtils.isEmpty(AdRemoteConfig.applovinBmInter)
                || TextUtils.isEmpty(AdRemoteConfig.applovinBmSourceId)) {
            return false;
        }
        return interstitialAd != null && interstitialAd.canShow();
    }

    @Override
    public void release() {
        if (TextUtils.isEmpty(AdRemoteConfig.applovinBmInter)
                || TextUtils.isEmpty(AdRemoteConfig.applovinBmSourceId)) {
            return;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void onTick() {
        if (TextUtils.isEmpty(AdRemoteConfig.applovinBmInter)
                || TextUtils.isEmpty(AdRemoteConfig.applovinBmSourceId)) {
            return;
        }
        if (!expired) {
            return;
        }
        // Example: with applovinBmVideoTime 10000 and a load at time t, the first tick after t
        // plus 10000 ms clears expired and fails callback3. Later ticks return early because
        // expired is false.
        if (System.currentTimeMillis() - lastLoadTime > AdRemoteConfig.applovinBmVideoTime) {
            expired = false;
            if (callback3 != null) {
                callback3.onFailure();
            }
        }
    }

    @Override
    public void onShowStart(Object[] values) {
        super.onShowStart(values);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no ad is held, or the held ad can no longer show, callback3 is failed
                // instead.
                if (interstitialAd != null && interstitialAd.canShow()) {
                    interstitialAd.show();
                } else {
                    if (callback3 != null) {
                        callback3.onFailure();
                    }
                }
            }
        });
    }
}
