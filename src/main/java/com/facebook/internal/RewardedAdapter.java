package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import io.bidmachine.PriceFloorParams;
import io.bidmachine.rewarded.RewardedAd;
import io.bidmachine.rewarded.RewardedListener;
import io.bidmachine.rewarded.RewardedRequest;
import io.bidmachine.utils.BMError;

/**
 * Rewarded ads loaded through BidMachine with a price floor taken from adInfo.getEcpm().
 */
public class RewardedAdapter extends BaseRewardedAdapter {


    public RewardedAd rewardedAd;

    public RewardedListener rewardedListener = new RewardedListener() {
        @Override
        public void onAdImpression(RewardedAd ad) {
            reportResult();
        }

        @Override
        public void onAdLoaded(RewardedAd ad) {
            logError("onAdLoaded:");
            // rewardedAd is replaced by the ad that actually loaded.
            rewardedAd = ad;
            notifyLoaded();
            // The creative id is only set when the ad carries an auction result.
            if (ad.getAuctionResult() != null) {
                creativeId = ad.getAuctionResult().getCreativeId();
            }
        }

        @Override
        public void onAdLoadFailed(RewardedAd ratedAd, BMError bmError) {
            logError("onAdLoadFailed:" + bmError);

            // Error code 103 additionally sets adInfo.valid before the failure is reported.
            if (bmError.getCode() == 103) {
                adInfo.valid = true;
            }

            notifyFailed();
        }

        @Override
        public void onAdShowFailed(RewardedAd ad, BMError bmError) {

        }

        @Override
        public void onAdRewarded(RewardedAd ad) {
            markCompleted();
        }

        @Override
        public void onAdClicked(RewardedAd ad) {
            reportOnce();
        }

        @Override
        public void onAdExpired(RewardedAd ad) {

        }

        @Override
        public void onAdClosed(RewardedAd ad, boolean finished) {
            markNotReady();
        }
    };

    public RewardedAdapter(Activity activity, RelativeLayout adContainer) {
        super(activity, adContainer);

    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback callback) {

        boolean shouldLoad = tryLoad(adInfo, callback);

        // Loading happens only when tryLoad returned false and an ad id is present.
        if (!shouldLoad && activity != null && !TextUtils.isEmpty(adInfo.getAdId())) {

            String[] strings = splitByDollar(2, this.adInfo.getAdId());
            String unitId = strings[1];

            // An empty unit id, the second element, fails at once without a request.
            if (TextUtils.isEmpty(unitId)) {
                notifyFailed();
                return;
            }

            PriceFloorParams priceFloorParams = new PriceFloorParams()
                    .addPriceFloor(adInfo.getEcpm());

            RewardedRequest auctionRequest = new RewardedRequest.Builder()
                    .setPriceFloorParams(priceFloorParams)
                    .setPlacementId(unitId)
                    .build();

            // A new RewardedAd is built for every load.
            if (rewardedAd != null) {
                rewardedAd.destroy();
            }
            rewardedAd = new RewardedAd(activity);
            rewardedAd.setListener(rewardedListener);
            rewardedAd.load(auctionRequest);
        }
    }

    @Override
    public void release() {
        super.release();

        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
    }

    @Override
    public void onShowStart(Object[] args) {
        super.onShowStart(args);


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Show is posted through runOnUiThread. A missing or unshowable ad is reported as
                // a failure.
                if (rewardedAd == null || !rewardedAd.canShow()) {
                    notifyFailed();
                } else {
                    rewardedAd.show();
                }
            }
        });

    }
}
