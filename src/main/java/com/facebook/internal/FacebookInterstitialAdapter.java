/*
 * Runs a Facebook Audience Network interstitial through bidding-kit. load2 fetches a bid, compares
 * it with the ecpm in the ad info and reports either a price or a plain load, and onLoad then
 * loads the ad with the held bid payload. onShowStart shows it on the UI thread, the displayed
 * callback reports a win, and errors or notifyNotified report a loss and drop the ad. onTick
 * recomputes ready from the ad's loaded and invalidated state. currentBid links these steps:
 * onLoad needs it, and release, loss handling and a win clear it.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.biddingkit.gen.BidWithNotification;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.calbetor.lib.base.ThreadPool;

public class FacebookInterstitialAdapter extends InterstitialAdapterBase {
    public FacebookInterstitialAdapter(Activity activity, RelativeLayout layout) {
        super(activity, layout);
    }

    /**
     * Set by load2's bid callback and read by onLoad; when it is null, onLoad fails instead of
     * loading.
     */
    public BidWithNotification currentBid = null;
    public InterstitialAd interstitialAd;

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback callback) {
        if (tryLoad(adInfo, callback)) {
            return;
        }
        // A missing activity or an empty ad ID returns here without any callback.
        if (activity == null || TextUtils.isEmpty(adInfo.getAdId())) {
            return;
        }
        // Any earlier ad is destroyed first, so the adapter holds a single InterstitialAd at a
        // time.
        if(interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        InterstitialAd interstitialAd = this.interstitialAd = new InterstitialAd(activity, getAdId());

        InterstitialAd.InterstitialAdLoadConfigBuilder loadAdConfigBuilder = interstitialAd.buildLoadAdConfig();
        loadAdConfigBuilder.withAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                notifyLoaded();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                logWithTag(InterstitialAd.class.getName(), adError.getErrorCode(), adError.getErrorMessage());
                // notifyNotified reports a loss and clears the bid before the failure is signalled.
                notifyNotified();
                notifyFailed();
            }

            @Override
            public void onAdClicked(Ad ad) {
                reportOnce();
            }
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // The win is reported only when the ad is actually displayed, not when it loads.
                notifyBidWin(true);
                reportResult();
            }
            @Override
            public void onInterstitialDismissed(Ad ad) {
                markNotReady();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // price is taken from the ad info's bidding price at load time; without a bid the SDK is
        // never asked to load, and the load fails at once.
        if(currentBid != null) {
            price = this.adInfo.biddingPrice;
            loadAdConfigBuilder.withBid(currentBid.getPayload());
            loadAdConfigBuilder.withCacheFlags(CacheFlag.ALL);
            interstitialAd.loadAd(loadAdConfigBuilder.build());
        } else {
            notifyFailed();
        }
    }

    public double ecpm;
    @Override
    public void onShowStart(Object[] adExtras) {
        super.onShowStart(adExtras);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows only an ad that is loaded and not invalidated; otherwise the show is
                // reported as failed.
                if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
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
        if(interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // release drops the bid and resets price to -1, the same state notifyNotified leaves.
        currentBid = null;
        price = -1;
    }

    @Override
    public void notifyNotified() {
        // notifyBidWin captures currentBid before the UI-thread task below clears it, so the loss
        // notice still reaches that bid.
        notifyBidWin(false);
        ready = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                currentBid = null;
                price = -1;
            }
        });
    }

    @Override
    public void onTick() {
        super.onTick();
        // ready follows the SDK's state on each tick, so an invalidated ad stops being ready
        // without any callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                    ready = true;
                } else {
                    ready = false;
                }
            }
        });
    }

    @Override
    public void load2(AdInfoData info, AdLoadListener2 listener) {
        // A pending fetch, null info or an empty ID ends the request at once through onFinished,
        // so the listener still hears back.
        if (pending || info == null || TextUtils.isEmpty(info.getAdId())) {
            listener.onFinished(this);
            return;
        }
        startPending();
        this.listener = listener;
        adInfo = info;
        FacebookBidFetcher.fetchBid(activity, info.getAdId(), FacebookAdBidFormat.INTERSTITIAL, new FacebookBidFetcher.BidFetchListener() {
            @Override
            public void onBidReady(final String placementId, final BidWithNotification bid) {
                // The bid price is divided by 100 before it is compared with info.getEcpm(); for
                // example, a bid of 250 becomes 2.5, which loses against an ecpm of 3 and is
                // reported as a price against 2.
                ecpm = bid.getPrice();
                currentBid = bid;
                if (ecpm / 100 < info.getEcpm()) {
                    // A losing bid is notified and dropped, and the placement is still reported as
                    // loaded, without a price.
                    bid.notifyLoss();
                    currentBid = null;
                    onLoadedWithId(placementId);
                } else {
                    onLoadedWithPrice(placementId, ecpm / 100);
                }
            }

            @Override
            public void onBidError(String placementId, int error, String msg) {
                // A fetch error is also reported as a plain load without a price, so the pending
                // request still finishes.
                currentBid = null;
                logWithTag(InterstitialAd.class.getName(), error, msg);
                onLoadedWithId(placementId);
            }
        });
    }

    /**
     * Notifications run on ThreadPool with the bid captured up front. A win also clears
     * currentBid unless a newer bid replaced it; a loss leaves that to notifyNotified.
     */
    private void notifyBidWin(final boolean win) {
        try {
            final BidWithNotification bidWithNotification = currentBid;
            if(bidWithNotification != null) {
                ThreadPool.addTask(new Runnable() {
                    @Override
                    public void run() {
                        if (win) {
                            bidWithNotification.notifyWin();
                            if (currentBid == bidWithNotification) currentBid = null;
                        } else {
                            bidWithNotification.notifyLoss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
