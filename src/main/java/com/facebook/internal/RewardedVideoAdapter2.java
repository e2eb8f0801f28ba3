/*
 * Facebook rewarded-video adapter driven by a bid. load2 fetches a bid through FacebookBidFetcher
 * and compares it with the configured eCPM. A winning bid is passed on through onLoadedWithPrice,
 * and a losing one gets a loss notice and is dropped. onLoad then builds a RewardedVideoAd loaded
 * with that bid's payload. After a show, or after a load error, notifyBidResult sends a win or
 * loss notice to the bid on ThreadPool. onTick re-derives the ready flag on the UI thread from the
 * ad's loaded and invalidated state.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.biddingkit.gen.BidWithNotification;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.calbetor.lib.base.ThreadPool;

public class RewardedVideoAdapter2 extends BaseRewardedAdapter {

    public RewardedVideoAd rewardedVideoAd;
    /**
     * Holds the bid between load2 and a show or error. onLoad needs it to be set; otherwise it
     * reports failure.
     */
    public BidWithNotification bidWithNotification = null;
    /**
     * Raw price taken from the bid, before it is divided by 100.
     */
    public double bidPrice;

    public RewardedVideoAdListener listener6 = new RewardedVideoAdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            notifyLoaded();
        }

        @Override
        public void onAdClicked(Ad ad) {
            reportOnce();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            reportResult();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // On a load error the bid is marked lost and the ad is torn down before failure is
            // reported.
            notifyNotified();
            logWithTag(RewardedVideoAd.class.getName(), adError.getErrorCode(), adError.getErrorMessage());
            notifyFailed();
        }

        @Override
        public void onRewardedVideoClosed() {
            markNotReady();
        }

        @Override
        public void onRewardedVideoCompleted() {
            markCompleted();
        }
    };

    public RewardedVideoAdapter2(Activity activity, RelativeLayout rl) {
        super(activity, rl);
    }

    @Override
    public void notifyNotified() {
        // The loss notice is queued first, while bidWithNotification is still set. The UI-thread
        // reset below clears it later.
        notifyBidResult(false);
        ready = false;
        // The ad is destroyed on the UI thread, so ready drops to false at once, while the ad
        // object and the price are cleared a little later.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoAd != null) {
                    rewardedVideoAd.destroy();
                    rewardedVideoAd = null;
                }
                bidWithNotification = null;
                price = -1;
            }
        });
    }

    @Override
    public void release() {
        super.release();
        // Unlike notifyNotified, release destroys the ad on the calling thread and sends no loss
        // notice.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        bidWithNotification = null;
        price = -1;
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback c) {
        if(tryLoad(adInfo,c))return;
        if (activity == null || TextUtils.isEmpty(adInfo.getAdId())) {
            return;
        }
        // Any earlier ad is destroyed before a new one is built, so only one RewardedVideoAd
        // instance is ever held.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        rewardedVideoAd = new RewardedVideoAd(activity, getAdId());
        RewardedVideoAd.RewardedVideoAdLoadConfigBuilder build = rewardedVideoAd.buildLoadAdConfig();
        build.withAdListener(listener6);
        // Loading happens only with a bid in hand. The price comes from adInfo.biddingPrice and
        // the bid payload is attached to the load config.
        if (bidWithNotification != null) {
            price = this.adInfo.biddingPrice;
            build.withBid(bidWithNotification.getPayload());
            rewardedVideoAd.loadAd(build.build());
            return;
        }
        // Without a bid, for example after one that lost in load2, no ad request is made and
        // failure is reported.
        notifyFailed();
    }

    @Override
    public void load2(final AdInfoData adInfo, AdLoadListener2 listener2) {
        // Unlike the MAX adapter, a request that comes in while pending or without an ad id just
        // finishes, and no valid-state shortcut is checked.
        if (pending || adInfo == null || TextUtils.isEmpty(adInfo.getAdId())) {
            listener2.onFinished(this);
            return;
        }
        startPending();
        this.listener = listener2;
        this.adInfo = adInfo;
        // The whole ad id string is given to fetchBid, which parses the app id and placement id
        // out of it.
        FacebookBidFetcher.fetchBid(activity, adInfo.getAdId(), FacebookAdBidFormat.REWARDED_VIDEO,
                new FacebookBidFetcher.BidFetchListener() {
                    @Override
                    public void onBidReady(String s, BidWithNotification bidWithNotification) {
                        bidPrice = bidWithNotification.getPrice();
                        RewardedVideoAdapter2.this.bidWithNotification = bidWithNotification;
                        // Example: a bid price of 250 becomes 2.5. Against an eCPM of 3.0 it
                        // loses, so notifyLoss is sent, the bid is dropped and only the id is
                        // reported. Against an eCPM of 2.0 it is reported with price 2.5.
                        if (bidPrice / 100f < adInfo.getEcpm()) {
                            bidWithNotification.notifyLoss();
                            RewardedVideoAdapter2.this.bidWithNotification = null;
                            onLoadedWithId(s);
                        } else {
                            onLoadedWithPrice(s, bidPrice / 100f);
                        }
                    }

                    @Override
                    public void onBidError(String s, int code, String error) {
                        // A bid error is finished like a losing bid, with no price, and is then
                        // logged.
                        onLoadedWithId(s);
                        logWithTag(RewardedVideoAd.class.getName(), code, error);
                    }
                });
    }

    @Override
    public void onTick() {
        super.onTick();
        // Readiness is recomputed on the UI thread each tick, so the ready flag can lag behind the
        // ad's real state by up to one tick.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated()) {
                    ready = true;
                    return;
                }
                ready = false;
            }
        });
    }

    @Override
    public void onShowStart(final Object[] data) {
        super.onShowStart(data);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the ad is missing, not loaded or invalidated, onResume is called before
                // failure is reported, and no win is sent.
                if (rewardedVideoAd == null || !rewardedVideoAd.isAdLoaded() || rewardedVideoAd.isAdInvalidated()) {
                    onResume();
                    notifyFailed();
                } else {
                    rewardedVideoAd.show();
                    // A win is reported only after show has been called.
                    notifyBidResult(true);
                }
            }
        });
    }

    private void notifyBidResult(final boolean win) {
        try {
            // The bid is copied into a local first, so the queued task notifies the bid that was
            // current now even if the field changes before the task runs.
            final BidWithNotification b = bidWithNotification;
            if (b != null) {
                ThreadPool.addTask(new Runnable() {
                    @Override
                    public void run() {
                        if (win) {
                            b.notifyWin();
                            // The field is cleared only if it still holds the same bid, so a newer
                            // bid stored in the meantime is kept.
                            if (bidWithNotification == b) bidWithNotification = null;
                        } else b.notifyLoss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
