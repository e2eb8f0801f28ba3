/*
 * Loads and shows a BidMachine rewarded ad for one slot inside BaseRewardedAdapter's bidding flow.
 * load2 builds a new RewardedRequest, destroys any earlier RewardedAd and loads a new one with
 * rewardedListener. That listener records the auction price and creative id and forwards reward,
 * click, impression and close events. The same request object is used later to report a mediation
 * win when the ad is shown, or a loss from onMediationResult, through tasks queued on ThreadPool.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.calbetor.lib.base.ThreadPool;

import io.bidmachine.rewarded.RewardedAd;
import io.bidmachine.rewarded.RewardedListener;
import io.bidmachine.rewarded.RewardedRequest;
import io.bidmachine.utils.BMError;

public class RewardedBidAdapter extends BaseRewardedAdapter {
    /**
     * The second $-separated field of the ad id. The load callbacks reuse it when they report
     * results.
     */
    public String adUnitId;
    public RewardedAd rewardedAd;
    /**
     * The request of the latest load. It is kept so that a win or loss can be reported against it
     * after loading.
     */
    public RewardedRequest rewardedRequest;

    public RewardedBidAdapter(Activity activity, RelativeLayout adView) {
        super(activity, adView);
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback listener) {
        // When tryLoad returns false and both an activity and an ad id exist, loadType 1 reports a
        // load and any other value reports a failure.
        if (!tryLoad(adInfo, listener) && activity != null && !TextUtils.isEmpty(adInfo.getAdId())) {
            if (loadType == 1) {
                notifyLoaded();
            } else {
                notifyFailed();
            }
        }
    }

    @Override
    public void release() {
        super.release();
        // The listener is removed before destroy, so no callbacks reach the adapter after release.
        if (rewardedAd != null) {
            rewardedAd.setListener(null);
            rewardedAd.destroy();
            rewardedAd = null;
        }
    }

    @Override
    public void load2(AdInfoData adInfo, AdLoadListener2 listener) {
        // The guards run in this order: a load in flight finishes at once, a still-valid ad is
        // reported as loaded, and a missing ad id finishes without changing state.
        if (pending) {
            listener.onFinished(this);
            return;
        }
        if (isValid()) {
            listener.onLoaded(this);
            return;
        }
        if (adInfo == null || TextUtils.isEmpty(adInfo.getAdId())) {
            listener.onFinished(this);
            return;
        }
        this.listener = listener;
        this.adInfo = adInfo;

        startPending();
        ready = false;
        String[] data = splitByDollar(2, adInfo.getAdId());
        adUnitId = data[1];
        // A new request is built for each load, so later mediation results go to this load's
        // request.
        rewardedRequest = (RewardedRequest) new RewardedRequest.Builder()
                .build();
        // The previous ad object is destroyed before a new one takes its place.
        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
        rewardedAd = new RewardedAd(activity);
        rewardedAd.setListener(rewardedListener);
        rewardedAd.load(rewardedRequest);
    }

    public RewardedListener rewardedListener = new RewardedListener() {
        @Override
        public void onAdLoaded(RewardedAd mRewardedAd) {
            logError("onAdLoaded:");
            double mediaPrice = 0;
            // The price comes from the auction result and is 0 when there is none.
            if (mRewardedAd.getAuctionResult() != null) {
                mediaPrice = mRewardedAd.getAuctionResult().getPrice();
            }
            double loadedPrice = 0;
            // If an ad is already valid and the new one has no positive price, the new request is
            // told it lost to this adapter's channel and price, and the load is recorded at 0.
            // Otherwise the media price is used as it is; for example, 0.8 stays 0.8.
            if (isValid() && mediaPrice <= 0) {
                if (rewardedRequest != null) {
                    rewardedRequest.notifyMediationLoss(getChannelName(), getPrice2());
                }
            } else {
                loadedPrice = mediaPrice;
            }
            onLoadedWithPrice(adUnitId, loadedPrice);
            notifyLoaded();
            price = adInfo.biddingPrice;
            // The loaded ad replaces the stored reference. Its creative id is kept only when an
            // auction result exists.
            rewardedAd = mRewardedAd;
            if (rewardedAd.getAuctionResult() != null) {
                creativeId = rewardedAd.getAuctionResult().getCreativeId();
            }
        }

        @Override
        public void onAdLoadFailed(RewardedAd mRewardedAd, BMError bmError) {
            logError("onAdLoadFailed:" + bmError.getCode() + ",msg=" + bmError.getMessage());
            // A failed load records only the unit id, with no price.
            onLoadedWithId(adUnitId);
        }

        @Override
        public void onAdShowFailed(RewardedAd mRewardedAd, BMError bmError) {
        }

        @Override
        public void onAdRewarded(RewardedAd mRewardedAd) {
            // The reward marks the view as completed. Click and impression feed the base reporting
            // hooks, and close marks the adapter not ready.
            markCompleted();
        }

        @Override
        public void onAdClicked(RewardedAd mRewardedAd) {
            reportOnce();
        }

        @Override
        public void onAdImpression(RewardedAd mRewardedAd) {
            reportResult();
        }

        @Override
        public void onAdExpired(RewardedAd mRewardedAd) {
        }

        @Override
        public void onAdClosed(RewardedAd mRewardedAd, boolean finished) {
            markNotReady();
        }
    };

    @Override
    public void onShowStart(Object[] objects) {
        super.onShowStart(objects);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // canShow is checked too, so an ad the SDK says it cannot show makes the show fail
                // instead of calling show().
                if (rewardedAd != null && rewardedAd.canShow()) {
                    rewardedAd.show();
                    notifyMediationResult(true, null, null);
                } else {
                    notifyFailed();
                }
            }
        });
    }

    @Override
    public void onMediationResult(final Double bestPrice, String channel2) {
        // The loss is reported with the winning price and channel, and ready and loadType are
        // reset. The ad is then released on the UI thread with its listener removed first.
        notifyMediationResult(false, bestPrice, channel2);
        ready = false;
        loadType = 0;
        // 释放
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedAd != null) {
                    rewardedAd.setListener(null);
                    rewardedAd.destroy();
                    rewardedAd = null;
                }
            }
        });
    }

    private void notifyMediationResult(final boolean isWin, final Double bestPrice, final String channel2) {
        try {
            ThreadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    // The request is read when the task runs on the pool, and nothing is sent if
                    // there is none.
                    if (rewardedRequest != null) {
                        if (isWin) {
                            rewardedRequest.notifyMediationWin();
                        } else {
                            rewardedRequest.notifyMediationLoss(channel2, bestPrice);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
