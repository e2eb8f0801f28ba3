/*
 * Runs the Google Mobile Ads rewarded format through the shared rewarded adapter flow. onLoad
 * requests an ad on the UI thread. loadCallback stores the returned RewardedAd, reports success or
 * failure, and records the response id as creativeId. onShowStart then shows the stored ad, with
 * contentCallback for display events and rewardListener for the reward, so a show can only fail
 * unless a load has succeeded first.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdMobRewarded extends BaseRewardedAdapter {
    /**
     * Set only by a successful load and cleared by release; onShowStart checks it for null to
     * choose between showing and failing.
     */
    public RewardedAd rewardedAd;

    public RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            // Stored before notifyLoaded so that anything run from that call can already reach the
            // ad.
            AdMobRewarded.this.rewardedAd = rewardedAd;
            notifyLoaded();
            try {
                ResponseInfo info = rewardedAd.getResponseInfo();
                // Read after notifyLoaded, and any exception from the response info is swallowed,
                // so a missing id never turns a loaded ad into a failure.
                creativeId = info.getResponseId();
            } catch (Exception ignore) {
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // 3 is the no-fill error code
            if (3 == loadAdError.getCode()) {
                // Only the no-fill code marks adInfo valid; every other code leaves it unchanged,
                // and both paths still end in notifyFailed.
                adInfo.valid = true;
            }
            logWithTag(RewardedAd.class.getName(), loadAdError.getCode(), loadAdError.getMessage());
            notifyFailed();
        }
    };

    public FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdShowedFullScreenContent() {
            reportResult();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // The failure is reported before onResume, and the error code and message are logged
            // last.
            notifyFailed();
            onResume();
            logWithTag(RewardedAd.class.getName(), adError.getCode(), adError.getMessage());
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Dismissal calls markNotReady unconditionally, whether or not the reward listener
            // fired.
            markNotReady();
        }

        @Override
        public void onAdImpression() {

        }

        @Override
        public void onAdClicked() {
            reportOnce();
        }
    };

    public OnUserEarnedRewardListener rewardListener = new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            // markCompleted comes only from this listener, not from dismissal.
            markCompleted();
        }
    };

    public AdMobRewarded(Activity activity, RelativeLayout layout) {
        super(activity, layout);
    }

    @Override
    public void onLoad(AdInfoData adInfoData, AdBidCallback callback) {
        // When tryLoad returns true, this adapter sends no request of its own.
        if (tryLoad(adInfoData, callback)) {
            return;
        }

        // A missing activity or empty ad id returns silently, without notifyFailed, so no result
        // is reported for this attempt.
        if (activity == null || TextUtils.isEmpty(adInfoData.getAdId())) {
            return;
        }

        // The load is posted to the activity's UI thread, and its outcome arrives through
        // loadCallback.
        activity.runOnUiThread(() -> {
            RewardedAd.load(activity, adInfoData.getAdId(), AdMobProvider.buildAdRequest(), loadCallback);
        });
    }

    @Override
    public void release() {
        super.release();
        rewardedAd = null;
    }

    @Override
    public void onShowStart(Object... param) {
        super.onShowStart(param);
        // The null check runs inside the posted task, so it sees the state at run time, including
        // a release made in between.
        runOnUiThread(() -> {
            if (rewardedAd != null) {
                rewardedAd.setFullScreenContentCallback(contentCallback);
                rewardedAd.show(activity, rewardListener);
            } else {
                rewardedAd = null;
                // With no ad, onResume is called before notifyFailed.
                onResume();
                notifyFailed();
            }
        });
    }
}
