/*
 * Loads and shows PubMatic OpenWrap rewarded ads. onLoad splits the ad id into three
 * dollar-separated parts, checks them, destroys any earlier ad, and loads a new one with the
 * shared listener. The listener maps SDK events onto base-class calls, and a received reward calls
 * markCompleted. onShowStart shows a ready ad on the UI thread, or else resumes and reports
 * failure.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBReward;
import com.pubmatic.sdk.rewardedad.POBRewardedAd;

public class RewardedAdController extends BaseRewardedAdapter {
    public POBRewardedAd rewardedAd;

    public RewardedAdController(Activity activity, RelativeLayout container) {
        super(activity, container);
    }

    @Override
    public void onLoad(AdInfoData config, AdBidCallback callback) {
        if (tryLoad(config, callback)) return;
        if (activity == null) return;

        String[] combinedKey = splitByDollar(3, adInfo.getAdId());
        String key = combinedKey[0]; // first part

        // Stays -1 when the second part is not an integer. For example, "17" gives 17, while "abc"
        // leaves -1 and fails the load below.
        int profileId = -1;        // second part
        try {
            profileId = Integer.valueOf(combinedKey[1]);
        } catch (Exception ignore) {}
        String publisherKey = combinedKey[2]; // third part
        // The first and third parts must be non-empty and the profile id must parse. Otherwise the
        // ad id is recorded and failure is reported without creating an SDK object.
        if (TextUtils.isEmpty(publisherKey) || TextUtils.isEmpty(key) || profileId == -1) {
            onLoadedWithId(adInfo.getAdId());
            notifyFailed();
            return;
        }
        // The previous ad is destroyed before a new instance replaces the reference.
        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
        rewardedAd = POBRewardedAd.getRewardedAd(activity, key, profileId, publisherKey);
        // The listener is attached before loadAd so that load callbacks reach it.
        rewardedAd.setListener(rewardedAdListener);
        rewardedAd.loadAd();
    }

    @Override
    public void onShowStart(Object[] params) {
        super.onShowStart(params);
        runOnUiThread(() -> {
            if (rewardedAd != null && rewardedAd.isReady()) {
                rewardedAd.show();
            } else {
                // Without a ready ad, onResume runs before failure is reported.
                onResume();
                notifyFailed();
            }
        });
    }

    @Override
    public void release() {
        super.release();
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
    }


    public POBRewardedAd.POBRewardedAdListener rewardedAdListener = new POBRewardedAd.POBRewardedAdListener() {
        @Override
        public void onAdReceived(POBRewardedAd POBRewardedAd) {
            notifyLoaded();
            try {
                creativeId = POBRewardedAd.getBid().getCreativeId();
            } catch (Exception ignored) {}
        }

        @Override
        public void onAdFailedToLoad(POBRewardedAd POBRewardedAd, POBError adError) {
            // Error code 1002 sets adInfo.valid before the failure is reported.
            if (1002 == adError.getErrorCode()) {
                adInfo.valid = true;
            }
            notifyFailed();
            logWithTag(POBRewardedAd.class.getSimpleName(), adError.getErrorCode(), adError.getErrorMessage());
        }

        @Override
        public void onAdFailedToShow(POBRewardedAd POBRewardedAd, POBError adError) {
            // A failed show resumes and logs but does not call notifyFailed.
            onResume();
            logWithTag(POBRewardedAd.class.getSimpleName(), adError.getErrorCode(), adError.getErrorMessage());
        }

        @Override
        public void onAdOpened(POBRewardedAd POBRewardedAd) {
            reportResult();
        }

        @Override
        public void onAdClicked(POBRewardedAd POBRewardedAd) {
            reportOnce();
        }

        @Override
        public void onAdClosed(POBRewardedAd POBRewardedAd) {
            markNotReady();
        }

        @Override
        public void onAppLeaving(POBRewardedAd POBRewardedAd) {

        }

        @Override
        public void onReceiveReward(POBRewardedAd POBRewardedAd, POBReward reward) {
            // The reward callback marks completion; closing is handled separately by onAdClosed.
            markCompleted();
        }

        @Override
        public void onAdExpired(POBRewardedAd POBRewardedAd) {

        }
    };
}
