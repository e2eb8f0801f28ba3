/*
 * Runs a PubMatic OpenWrap rewarded ad in two steps, a bid and then a load, shared with the base
 * class. load2 checks the ad id, creates a new POBRewardedAd with both listeners and starts the
 * bid. bidEventListener then records the bid price with onLoadedWithPrice, or a failure with
 * onLoadedWithId. Once rewardedListener receives the ad, it stores the price, reports the load,
 * and maps open, close, reward and click events to the base-class state methods. onTick keeps
 * ready in step with the SDK's isReady.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBBid;
import com.pubmatic.sdk.openwrap.core.POBBidEvent;
import com.pubmatic.sdk.openwrap.core.POBBidEventListener;
import com.pubmatic.sdk.openwrap.core.POBReward;
import com.pubmatic.sdk.rewardedad.POBRewardedAd;

/**
 * PubMatic OpenWrap rewarded controller. load2 starts the bid, onLoad proceeds to load the ad
 * after the auction, and notifyNotified reports a lost auction.
 */
public class PubmaticRewardedProvider extends BaseRewardedAdapter {

    public POBRewardedAd rewardedAd;
    public POBRewardedAd.POBRewardedAdListener rewardedListener = new POBRewardedAd.POBRewardedAdListener() {
        @Override
        public void onAdReceived(final POBRewardedAd rewardedAd) {
            // price is set from the received bid before listeners are notified of the load.
            price = rewardedAd.getBid().getPrice();
            notifyLoaded();
            try {
                // This runs after notifyLoaded, so a bid without a creative id only leaves
                // creativeId unset.
                creativeId = rewardedAd.getBid().getCreativeId();
            } catch (Exception e) {
                // Creative id is optional; ignore failures.
            }
        }

        @Override
        public void onAdFailedToLoad(POBRewardedAd pobRewardedAd, POBError pobError) {
            notifyFailed();
            logWithTag(POBRewardedAd.class.getSimpleName(), pobError.getErrorCode(), pobError.getErrorMessage());
        }

        @Override
        public void onAdOpened(POBRewardedAd pobRewardedAd) {
            // handleRewardState does nothing, so opening the ad counts only through reportResult.
            handleRewardState(true);
            reportResult();
        }


        @Override
        public void onAppLeaving(POBRewardedAd pobRewardedAd) {
        }

        @Override
        public void onAdExpired(POBRewardedAd pobRewardedAd) {
        }

        @Override
        public void onAdClosed(POBRewardedAd pobRewardedAd) {
            markNotReady();
        }

        @Override
        public void onReceiveReward(POBRewardedAd pobRewardedAd, POBReward pobReward) {
            markCompleted();
        }

        @Override
        public void onAdClicked(POBRewardedAd pobRewardedAd) {
            reportOnce();
        }

        @Override
        public void onAdFailedToShow(POBRewardedAd pobRewardedAd, POBError pobError) {
            // A show failure calls onResume and logs the error without calling notifyFailed,
            // unlike the not-ready branch in onShowStart.
            onResume();
            logWithTag(POBRewardedAd.class.getSimpleName(), pobError.getErrorCode(), pobError.getErrorMessage());
        }
    };

    // Listener for bid events
    public POBBidEventListener bidEventListener = new POBBidEventListener() {
        @Override
        public void onBidReceived(POBBidEvent pobBidEvent, POBBid pobBid) {
            // The bid price is recorded under the controller's own getAdId().
            onLoadedWithPrice(getAdId(), pobBid.getPrice());
        }

        @Override
        public void onBidFailed(POBBidEvent pobBidEvent, POBError pobError) {
            onLoadedWithId(getAdId());
        }
    };

    public PubmaticRewardedProvider(Activity act, RelativeLayout relativeLayout) {
        super(act, relativeLayout);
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
    public void onLoad(AdInfoData ad, AdBidCallback callback) {
        // No ad id check is made here; tryLoad alone decides whether to continue.
        if (tryLoad(ad, callback) || activity == null) {
            return;
        }

        // If load2 has not created an ad object, there is nothing to continue loading, so the load
        // fails and is logged with code 0.
        if (rewardedAd != null) {
            rewardedAd.proceedToLoadAd();
        } else {
            notifyFailed();
            logWithTag(POBRewardedAd.class.getSimpleName(), 0, "proceedToLoadAd");
        }
    }

    @Override
    public void onShowStart(Object[] args) {
        super.onShowStart(args);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedAd != null && rewardedAd.isReady()) {
                    rewardedAd.show();
                } else {
                    // If the ad is missing or not ready, onResume runs before the failure is
                    // reported.
                    onResume();
                    notifyFailed();
                }

            }
        });
    }

    @Override
    public void onTick() {
        super.onTick();

        // The readiness check runs on the UI thread, so ready is updated some time after onTick
        // returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedAd != null && rewardedAd.isReady()) {
                    ready = true;
                } else {
                    ready = false;
                }
            }
        });
    }

    @Override
    public void notifyNotified() {
        // The lost auction is reported to the SDK first, and the ad is then destroyed on the UI
        // thread. ready is cleared at once, so the controller is not shown in the meantime.
        ready = false;
        if (rewardedAd != null) {
            rewardedAd.proceedOnError(POBBidEvent.BidEventError.CLIENT_SIDE_AUCTION_LOSS, POBBidEvent.BidEventError.CLIENT_SIDE_AUCTION_LOSS.getErrorMessage());
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 清理资源
                if (rewardedAd != null) {
                    rewardedAd.destroy();
                    rewardedAd = null;
                }
            }
        });

    }

    private void handleRewardState(boolean rewardShow) {
        // Intentionally empty.
    }

    @Override
    public void load2(AdInfoData ad, AdLoadListener2 adLayoutLoadListener2) {
        // A pending load or a missing id answers onFinished; an already valid ad answers onLoaded.
        if (pending || ad == null || TextUtils.isEmpty(ad.getAdId())) {
            adLayoutLoadListener2.onFinished(this);
            return;
        }
        if (isValid()) {
            adLayoutLoadListener2.onLoaded(this);
            return;
        }
        startPending();
        this.listener = adLayoutLoadListener2;
        this.adInfo = ad;

        ready = false;

        // splitByDollar(3, ad id) gives the ad unit id, the profile id and the ad unit name, in
        // that order. Example: the parts "u1", "1165" and "rv" give adId "u1", profileId 1165 and
        // adUnitName "rv". A profile part that is not a number leaves profileId at -1, and the
        // load fails.
        final String[] adString = splitByDollar(3, ad.getAdId());
        final String adId = adString[0];
        int profileId = -1;
        try {
            profileId = Integer.valueOf(adString[1]);
        } catch (Exception e) {
            // Invalid profile id; handled by the check below.
        }
        final String adUnitName = adString[2];
        if (TextUtils.isEmpty(adUnitName) || TextUtils.isEmpty(adId) || profileId == -1) {
            // A malformed id is reported first as a bid with no price and then as a failed load.
            onLoadedWithId(ad.getAdId());
            notifyFailed();
            return;
        }
        // Any earlier ad object is destroyed before the new one replaces it, so only one exists at
        // a time.
        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
        rewardedAd = POBRewardedAd.getRewardedAd(activity, adId, profileId, adUnitName);
        rewardedAd.setListener(rewardedListener);
        rewardedAd.setBidEventListener(bidEventListener);
        rewardedAd.loadAd();
    }

}
