/*
 * Wraps a BidMachine interstitial. load2 builds an InterstitialRequest and a new InterstitialAd,
 * then loads it. The shared listener reports the auction price through onLoadedWithPrice, marks
 * the adapter loaded and keeps the ad and its creative id. onLoad only maps loadType to
 * notifyLoaded or notifyFailed. onShowStart shows the ad and posts a mediation win, while
 * onMediationResult posts a loss with the given price and channel and destroys the ad.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.calbetor.lib.base.ThreadPool;

import io.bidmachine.AdContentType;
import io.bidmachine.interstitial.InterstitialAd;
import io.bidmachine.interstitial.InterstitialListener;
import io.bidmachine.interstitial.InterstitialRequest;
import io.bidmachine.utils.BMError;

public class InterstitialAdapter extends InterstitialAdapterBase {
    /**
     * Only reported back through onLoadedWithPrice and onLoadedWithId; the request itself never
     * uses it.
     */
    public String placementId;
    public InterstitialAd interstitialAd;
    public InterstitialRequest interstitialRequest;
    /**
     * One listener object reused for every load; release and onMediationResult detach it before
     * destroying.
     */
    public InterstitialListener interstitialListener = new InterstitialListener() {

        public void onAdLoadFailed(InterstitialAd ad, BMError error) {
            logError("onAdLoadFailed:" + error.getCode() + ",msg=" + error.getMessage());
            onLoadedWithId(placementId);
        }

        public void onAdLoaded(InterstitialAd ad) {
            logError("onAdLoaded:");
            double price = 0;
            double reportedPrice = 0;
            if (ad.getAuctionResult() != null) {
                price = ad.getAuctionResult().getPrice();
            }
            // Example: a valid adapter receiving price 0 or no auction result sends a loss
            // carrying its own channel and getPrice2, then reports 0. A price of 0.8 is reported
            // as 0.8.
            if (isValid() && 0.0 >= price) {
                if (interstitialRequest != null) {
                    interstitialRequest.notifyMediationLoss(getChannelName(), getPrice2());
                }
            } else {
                reportedPrice = price;
            }
            onLoadedWithPrice(placementId, reportedPrice);
            notifyLoaded();
            // After notifyLoaded, the price field is overwritten with the configured biddingPrice,
            // not the auction price.
            InterstitialAdapter.this.price = adInfo.biddingPrice;
            interstitialAd = ad;
            if (ad.getAuctionResult() != null) {
                creativeId = ad.getAuctionResult().getCreativeId();
            }
        }

        public void onAdShowFailed(InterstitialAd ad, BMError error) {

        }

        public void onAdImpression(InterstitialAd ad) {
            // The impression triggers reportResult, a click triggers reportOnce, and close
            // triggers markNotReady.
            reportResult();
        }

        public void onAdClicked(InterstitialAd ad) {
            reportOnce();
        }

        public void onAdClosed(InterstitialAd ad, boolean finished) {
            markNotReady();
        }

        public void onAdExpired(InterstitialAd ad) {

        }
    };

    public InterstitialAdapter(Activity activity, RelativeLayout rootLayout) {
        super(activity, rootLayout);
    }

    @Override
    public void onLoad(final AdInfoData adInfo, final AdBidCallback callback) {
        if (tryLoad(adInfo, callback)) {
            return;
        }
        if (activity != null && !TextUtils.isEmpty(adInfo.getAdId())) {
            // Only loadType 1 counts as loaded; any other value fails. onMediationResult resets it
            // to 0.
            if (loadType == 1) {
                notifyLoaded();
            } else {
                notifyFailed();
            }
        }
    }

    @Override
    public void load2(AdInfoData info, AdLoadListener2 l) {
        if (pending) {
            l.onFinished(this);
            return;
        }
        // An ad that is still valid answers onLoaded without a new request.
        if (isValid()) {
            l.onLoaded(this);
            return;
        }
        if ((info == null) || TextUtils.isEmpty(info.getAdId())) {
            l.onFinished(this);
            return;
        }
        listener = l;
        adInfo = info;
        startPending();

        ready = false;

        // The placement is the second field of splitByDollar(2, ...).
        String[] ids = splitByDollar(2, adInfo.getAdId());
        placementId = ids[1];
        interstitialRequest = new InterstitialRequest.Builder()
                .setAdContentType(AdContentType.All)
                .build();
        // The previous ad is destroyed before being replaced, but its listener is not cleared
        // here.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setListener(interstitialListener);
        interstitialAd.load(interstitialRequest);
    }

    @Override
    public void onShowStart(final Object[] params) {
        super.onShowStart(params);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the ad is missing or cannot be shown, the show fails instead of throwing.
                if (interstitialAd != null && interstitialAd.canShow()) {
                    interstitialAd.show();
                    postMediationNotice(true, null, null);
                } else {
                    notifyFailed();
                }
            }
        });
    }

    @Override
    public void onMediationResult(Double price, String channel) {
        postMediationNotice(false, price, channel);
        ready = false;
        loadType = 0;
        // The listener is detached before destroy, so the dropped ad sends no further callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    interstitialAd.setListener(null);
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
            }
        });
    }

    @Override
    public void release() {
        super.release();
        if (interstitialAd != null) {
            interstitialAd.setListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    /**
     * Posted to ThreadPool. interstitialRequest is read when the task runs, so a request replaced
     * by load2 in between receives the notice.
     */
    private void postMediationNotice(final boolean win, final Double price, final String channel) {
        try {
            ThreadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    if (interstitialRequest != null) {
                        if (win) {
                            interstitialRequest.notifyMediationWin();
                        } else {
                            interstitialRequest.notifyMediationLoss(channel, price);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
