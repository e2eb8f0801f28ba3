/*
 * Wraps a native bid from the Facebook bidding kit in an interstitial-style controller. load2
 * fetches a bid and reports it with a price when it reaches the config's eCPM floor, keeping it
 * for onLoad, which loads a FullFacebook ad from the bid payload. Showing the ad tells the bidder
 * it won, while load errors and notifyNotified report a loss and drop the bid.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAd;
import com.facebook.biddingkit.gen.BidWithNotification;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.pl.ads.FullFacebook;
import com.pl.ads.view.DIYadsListener;
import com.calbetor.lib.base.ThreadPool;

public class FacebookBidAdapter extends InterstitialAdapterBase {
    public double bidPrice;
    public BidWithNotification bid = null;
    public FullFacebook fullFacebook;

    public FacebookBidAdapter(Activity activity, RelativeLayout bannerLayout) {
        super(activity, bannerLayout);
    }

    @Override
    public void load2(AdInfoData config, AdLoadListener2 listener) {
        // Finishes at once through the listener when there is no ad id or a load is already
        // pending, so the caller is never left waiting.
        if (config == null || TextUtils.isEmpty(config.getAdId()) || pending) {
            listener.onFinished(this);
            return;
        }
        startPending();
        this.listener = listener;
        this.adInfo = config;

        FacebookBidFetcher.fetchBid(activity, config.getAdId(), FacebookAdBidFormat.NATIVE, new FacebookBidFetcher.BidFetchListener() {
            @Override
            public void onBidReady(String str, final BidWithNotification bid) {
                bidPrice = bid.getPrice();
                FacebookBidAdapter.this.bid = bid;
                // The bid price is divided by 100 before comparison. A bid of 150 becomes 1.5:
                // against an eCPM floor of 2.0 it is reported lost and the load finishes without a
                // price, while against a floor of 1.0 the bid is kept at 1.5.
                if ((bidPrice / 100.0) < config.getEcpm()) {
                    bid.notifyLoss();
                    FacebookBidAdapter.this.bid = null;
                    FacebookBidAdapter.this.onLoadedWithId(str);
                } else {
                    onLoadedWithPrice(str, bidPrice / 100.0);
                }
            }


            @Override
            public void onBidError(String str, int i, String str2) {
                // A failed fetch leaves no bid, so a later onLoad fails right away.
                FacebookBidAdapter.this.bid = null;
                FacebookBidAdapter.this.onLoadedWithId(str);
            }
        });
    }

    @Override
    public void onLoad(AdInfoData config, AdBidCallback callback) {
        if (tryLoad(config, callback) || activity == null || TextUtils.isEmpty(config.getAdId()))
            return;
        fullFacebook = new FullFacebook(this.activity, getAdId(), new DIYadsListener() {

            @Override
            public void onAdsLoaded() {
                notifyLoaded();
                // price is assigned only after notifyLoaded has run.
                price = adInfo.biddingPrice;
            }

            @Override
            public void onAdClicked() {
                reportOnce();
            }

            @Override
            public void onAdError() {
                FacebookBidAdapter.this.notifyNotified();
                notifyFailed();
                logWithTag(NativeAd.class.getName(), 0, "FullfacebookLoadError");
            }

            @Override
            public void onAdClosed() {
                markNotReady();
            }
        });
        // Without a stored bid nothing is requested and the load fails.
        if (bid != null) {
            fullFacebook.loadAdFromBid(bid.getPayload());
        } else {
            notifyFailed();
        }
    }

    @Override
    public void release() {
        super.release();
        fullFacebook = null;
        bid = null;
    }

    @Override
    public void onShowStart(Object[] args) {
        super.onShowStart(args);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows only a loaded ad, then reports the result and tells the bidder it won;
                // otherwise the show fails.
                if (fullFacebook != null && fullFacebook.isLoaded()) {
                    AdWeightConfig weightConfig = AdManager.getRandomAdWeightConfig();
                    fullFacebook.showAds(FacebookBidAdapter.this.activity, weightConfig.key, AdRemoteConfig.nativeAdsCloseTime, weightConfig.clickArea, adInfo.isCover());
                    reportResult();
                    notifyBidResult(true);
                } else {
                    notifyFailed();
                }
            }
        });
    }

    @Override
    public void notifyNotified() {
        notifyBidResult(false);
        ready = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fullFacebook = null;
                bid = null;
            }
        });
    }

    private void notifyBidResult(final boolean win) {
        try {
            // The bid is captured now, so the notification on the pool thread uses the bid that
            // was current at call time. After a win, the field is cleared only if no newer bid has
            // replaced it.
            final BidWithNotification current = bid;
            if (current != null) {
                ThreadPool.addTask(new Runnable() {
                    @Override
                    public void run() {
                        if (win) {
                            current.notifyWin();
                            if (bid == current) bid = null;
                        } else {
                            current.notifyLoss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
