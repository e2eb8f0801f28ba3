/*
 * Loads and shows a BIGO reward video through the shared rewarded base. onLoad builds a request
 * from the slot id. The loader callback stores the ad, attaches interactionListener and reports
 * the load. A show plays the stored ad on the UI thread. The listener maps network events onto the
 * base: a close goes to markNotReady, a click to reportOnce, an impression to reportResult and a
 * reward to markCompleted.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

/**
 * BIGO
 */
public class BigoRewardedAd extends BaseRewardedAdapter {

    public RewardVideoAd rewardVideoAd;

    public BigoRewardedAd(Activity activity, RelativeLayout root) {
        super(activity, root);
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback callback) {
        // Only when tryLoad returns false does this adapter start a network request itself.
        if (!tryLoad(adInfo, callback)) {
            if (null == activity || TextUtils.isEmpty(adInfo.getAdId())) {
                return;
            }
            // The slot id is the second element of the stored ad info's id after splitByDollar(2,
            // ...); an empty slot fails the load at once.
            final String slotId = splitByDollar(2, this.adInfo.getAdId())[1];
            if (TextUtils.isEmpty(slotId)) {
                notifyFailed();
                return;
            }
            RewardVideoAdRequest request = new RewardVideoAdRequest.Builder()
                    .withSlotId(slotId)
                    .build();

            RewardVideoAdLoader loader = new RewardVideoAdLoader.Builder()
                    .withAdLoadListener(new AdLoadListener<RewardVideoAd>() {
                        @Override
                        public void onAdLoaded(RewardVideoAd ad) {
                            rewardVideoAd = ad;
                            // The listener is attached before reporting the load, so it is in
                            // place for any show that follows.
                            rewardVideoAd.setAdInteractionListener(interactionListener);
                            notifyLoaded();
                            // Assigned after notifyLoaded, so code that runs inside notifyLoaded
                            // still sees the previous creativeId.
                            creativeId = ad.getCreativeId();
                        }

                        @Override
                        public void onError(AdError adError) {
                            // This one error code marks the ad info valid before the failure is
                            // reported; every error still ends in notifyFailed.
                            if (adError.getCode() == 1004) {
                                BigoRewardedAd.this.adInfo.valid = true;
                            }
                            notifyFailed();
                        }
                    })
                    .build();
            loader.loadAd(request);
        }
    }

    @Override
    public void release() {
        super.release();
        if (null != rewardVideoAd) {
            // Destroyed and cleared, so a later show finds no ad and reports failure.
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }
    }

    @Override
    public void onShowStart(Object[] adInfo) {
        super.onShowStart(adInfo);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardVideoAd != null) {
                    rewardVideoAd.show();
                } else {
                    // A show started without a loaded ad fails at once instead of waiting.
                    notifyFailed();
                }
            }
        });
    }

    public RewardAdInteractionListener interactionListener = new RewardAdInteractionListener() {
        // Errors and the open event are ignored here; outcomes come from the close, impression and
        // reward events.
        @Override
        public void onAdError(AdError adError) {

        }

        @Override
        public void onAdOpened() {

        }

        @Override
        public void onAdClosed() {
            markNotReady();
        }

        @Override
        public void onAdClicked() {
            reportOnce();
        }

        @Override
        public void onAdImpression() {
            reportResult();
        }

        @Override
        public void onAdRewarded() {
            markCompleted();
        }
    };
}
