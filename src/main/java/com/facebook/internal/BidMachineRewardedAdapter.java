/*
 * Wraps a BidMachine rewarded ad that only runs when the remote config supplies both a placement
 * id and a source id; when either is empty, loading fails at once. load sets a price floor of the
 * requested floor plus a configured extra, records the start time and replaces any previous ad.
 * rewardedListener reports load success or failure both to the base class and to the
 * FallbackLoadCallback, and it tells BidMachine whether it won or lost mediation. onTick turns a
 * load that runs past the configured time into a failure, and closing an ad starts a new load with
 * the same floor and callback.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

import io.bidmachine.PriceFloorParams;
import io.bidmachine.rewarded.RewardedAd;
import io.bidmachine.rewarded.RewardedListener;
import io.bidmachine.rewarded.RewardedRequest;
import io.bidmachine.utils.BMError;

import org.json.JSONException;
import org.json.JSONObject;

public class BidMachineRewardedAdapter extends BaseRewardedAdapter {
    /**
     * Callback of the latest load; show and timeout failures are also reported through it.
     */
    public FallbackLoadCallback loadCallback;
    /**
     * Start of the current load in milliseconds, compared against applovinBmVideoTime in onTick.
     */
    public long loadStartTime = 0;
    /**
     * Floor passed to load, reused for loss reporting and for the reload after close.
     */
    public double floorPrice = 0.0d;
    public RewardedAd rewardedAd;
    public RewardedRequest rewardedRequest;
    public RewardedListener rewardedListener = new RewardedListener() {
        @Override
        public void onAdRewarded(RewardedAd rewardedAd) {
            BidMachineRewardedAdapter.this.markCompleted();
        }

        @Override
        public void onAdLoadFailed(RewardedAd rewardedAd, BMError bMError) {
            BidMachineRewardedAdapter.this.notifyFailed();
            if (BidMachineRewardedAdapter.this.loadCallback != null) {
                BidMachineRewardedAdapter.this.loadCallback.onFailure();
            }
            // rewardedRequest is always set in load before the ad loads, so it is present here.
            BidMachineRewardedAdapter.this.rewardedRequest.notifyMediationLoss("applovin", Double.valueOf(BidMachineRewardedAdapter.this.floorPrice));
        }

        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            BidMachineRewardedAdapter.this.notifyLoaded();
            if (BidMachineRewardedAdapter.this.loadCallback != null) {
                BidMachineRewardedAdapter.this.loadCallback.onSuccess();
            }
            BidMachineRewardedAdapter.this.rewardedAd = rewardedAd;
            // creativeId and price keep their earlier values when there is no auction result.
            if (rewardedAd.getAuctionResult() != null) {
                BidMachineRewardedAdapter bidMachineRewardedAdapter = BidMachineRewardedAdapter.this;
                bidMachineRewardedAdapter.creativeId = bidMachineRewardedAdapter.rewardedAd.getAuctionResult().getCreativeId();
                BidMachineRewardedAdapter.this.price = rewardedAd.getAuctionResult().getPrice();
            }
            BidMachineRewardedAdapter.this.rewardedRequest.notifyMediationWin();
        }

        @Override
        public void onAdImpression(RewardedAd rewardedAd) {
            BidMachineRewardedAdapter.this.reportResult();
        }

        @Override
        public void onAdExpired(RewardedAd rewardedAd) {
        }

        @Override
        public void onAdShowFailed(RewardedAd rewardedAd, BMError bMError) {
        }

        @Override
        public void onAdClicked(RewardedAd rewardedAd) {
            BidMachineRewardedAdapter.this.reportOnce();
        }

        @Override
        public void onAdClosed(RewardedAd rewardedAd, boolean z) {
            BidMachineRewardedAdapter bidMachineRewardedAdapter = BidMachineRewardedAdapter.this;
            // Closing an ad immediately requests a replacement at the same floor.
            bidMachineRewardedAdapter.load(bidMachineRewardedAdapter.floorPrice, BidMachineRewardedAdapter.this.loadCallback);
        }
    };

    public BidMachineRewardedAdapter(Activity activity, RelativeLayout relativeLayout) {
        super(activity, relativeLayout);
    }

    public boolean isReady() {
        if (TextUtils.isEmpty(AdRemoteConfig.applovinBmRewarded) || TextUtils.isEmpty(AdRemoteConfig.applovinBmSourceId)) {
            return false;
        }
        // Readiness is the expired flag, which onTick clears when a load times out.
        return this.expired;
    }

    public boolean canShow() {
        return !TextUtils.isEmpty(AdRemoteConfig.applovinBmRewarded) && !TextUtils.isEmpty(AdRemoteConfig.applovinBmSourceId) && this.rewardedAd != null && true == this.rewardedAd.canShow();
    }

    @Override
    public void release() {
        if (!TextUtils.isEmpty(AdRemoteConfig.applovinBmRewarded) && !TextUtils.isEmpty(AdRemoteConfig.applovinBmSourceId) && this.rewardedAd != null) {
            this.rewardedAd.destroy();
            this.rewardedAd = null;
        }
    }

    public void load(double d, FallbackLoadCallback adLoadCallback) {
        this.floorPrice = d;
        if (TextUtils.isEmpty(AdRemoteConfig.applovinBmRewarded) || TextUtils.isEmpty(AdRemoteConfig.applovinBmSourceId)) {
            // adLoadCallback must be non-null, since it is called without a check when config is
            // missing.
            adLoadCallback.onFailure();
            return;
        }
        this.loadStartTime = System.currentTimeMillis();
        markExpired();
        this.loadCallback = adLoadCallback;
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("channel", "bidmachine");
            jSONObject.put("adID", AdRemoteConfig.applovinBmRewarded);
            // Example: a floor of 3.0 with an extra of 0.5 records 3.5 as both ecpm and price, and
            // the same 3.5 becomes the BidMachine price floor.
            jSONObject.put("ecpm", AdRemoteConfig.applovinBmExtraPrice + d);
            jSONObject.put("price", AdRemoteConfig.applovinBmExtraPrice + d);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.adInfo = new AdInfoData(AdTypeUtils.AdType.ETRewardVideo, jSONObject);
        this.adInfo.setChannelName("bidmachine");
        this.rewardedRequest = (RewardedRequest) ((RewardedRequest.Builder) ((RewardedRequest.Builder) new RewardedRequest.Builder().setPriceFloorParams(new PriceFloorParams().addPriceFloor(d + AdRemoteConfig.applovinBmExtraPrice))).setPlacementId(AdRemoteConfig.applovinBmRewarded)).build();
        if (this.rewardedAd != null) {
            // The previous ad is destroyed before it is replaced, so only one ad object is held at
            // a time.
            this.rewardedAd.destroy();
        }
        this.rewardedAd = new RewardedAd(this.activity);
        this.rewardedAd.setListener(this.rewardedListener);
        this.rewardedAd.load(this.rewardedRequest);
    }

    @Override
    public void onShowStart(Object[] objArr) {
        super.onShowStart(objArr);
        runOnUiThread(new Runnable() {
            public final void run() {
                // If the ad is missing or cannot show, only the load callback hears about it, and
                // nothing happens when none is set.
                if (BidMachineRewardedAdapter.this.rewardedAd == null || !BidMachineRewardedAdapter.this.rewardedAd.canShow()) {
                    if (BidMachineRewardedAdapter.this.loadCallback != null) {
                        BidMachineRewardedAdapter.this.loadCallback.onFailure();
                    }
                } else {
                    BidMachineRewardedAdapter.this.rewardedAd.show();
                }
            }
        });
    }

    @Override
    public void onTick() {
        // Fires once per load: clearing expired stops later ticks from reporting the same timeout
        // again.
        if (!TextUtils.isEmpty(AdRemoteConfig.applovinBmRewarded) && !TextUtils.isEmpty(AdRemoteConfig.applovinBmSourceId) && this.expired && System.currentTimeMillis() - this.loadStartTime > AdRemoteConfig.applovinBmVideoTime) {
            this.expired = false;
            if (this.loadCallback != null) {
                this.loadCallback.onFailure();
            }
        }
    }
}
