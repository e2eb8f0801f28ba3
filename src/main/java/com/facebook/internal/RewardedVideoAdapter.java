/*
 * Loads and shows a Pangle rewarded ad through the shared adapter base. onLoad takes the ad unit
 * id from the ad id, requests an ad and hands results to loadListener, which stores the ad and
 * attaches interactionListener before reporting that it loaded. interactionListener maps the ad's
 * show, click, dismiss and reward callbacks onto reportResult, reportOnce, markNotReady and
 * markCompleted. release detaches that listener and drops the ad, and a show without a loaded ad
 * calls onResume and then fails.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;

public class RewardedVideoAdapter extends BaseRewardedAdapter {
    public String adUnitId;
    public PAGRewardedAdInteractionListener interactionListener = new PAGRewardedAdInteractionListener() {
        @Override
        public void onAdShowed() {
            // The result is reported when the ad appears, not when the reward is earned.
            reportResult();
        }

        @Override
        public void onAdClicked() {
            reportOnce();
        }

        @Override
        public void onAdDismissed() {
            markNotReady();
        }

        @Override
        public void onUserEarnedReward(PAGRewardItem pAGRewardItem) {
            markCompleted();
        }

        @Override
        public void onUserEarnedRewardFail(int i, String str) {
            RewardedVideoAdapter.this.logWithTag(PAGRewardedAd.class.getSimpleName(), 0, "VideoError");
            // A failed reward is logged and onResume is called; the ad is not marked completed.
            onResume();
        }
    };
    public PAGRewardedAdLoadListener loadListener = new PAGRewardedAdLoadListener() {
        @Override
        public void onAdLoaded(PAGRewardedAd pAGRewardedAd) {
            logError("onAdLoaded:");
            if (pAGRewardedAd != null) {
                RewardedVideoAdapter.this.rewardedAd = pAGRewardedAd;
                // The interaction listener is attached before notifyLoaded, so a show started from
                // the loaded callback already has its callbacks.
                RewardedVideoAdapter.this.rewardedAd.setAdInteractionListener(RewardedVideoAdapter.this.interactionListener);
                RewardedVideoAdapter.this.notifyLoaded();
                return;
            }
            // A null ad from the SDK is treated as a load failure.
            notifyFailed();
        }

        @Override
        public void onError(int i, String str) {
            logError("onError:" + i + ",s=" + str);
            if (20001 == i) {
                // Error code 20001 sets adInfo.valid to true before the failure is reported; every
                // other code only fails.
                RewardedVideoAdapter.this.adInfo.valid = true;
            }
            notifyFailed();
            RewardedVideoAdapter.this.logWithTag(PAGRewardedAd.class.getSimpleName(), 0, "VideoLoadError");
        }
    };
    public PAGRewardedAd rewardedAd;

    public RewardedVideoAdapter(Activity activity, RelativeLayout relativeLayout) {
        super(activity, relativeLayout);
    }

    @Override
    public void release() {
        super.release();
        if (this.rewardedAd != null) {
            // The listener is detached before the reference is dropped, so the released ad no
            // longer calls back into this adapter.
            this.rewardedAd.setAdInteractionListener(null);
            this.rewardedAd = null;
        }
    }

    @Override
    public void onLoad(AdInfoData adInfoData, AdBidCallback adLoadListener) {
        // Nothing is reported when activity is null or the ad id is empty, unless tryLoad handles
        // the load.
        if (!tryLoad(adInfoData, adLoadListener) && this.activity != null && !TextUtils.isEmpty(adInfoData.getAdId())) {
            // The second element of splitByDollar on the ad id is the unit id; if it is empty, the
            // load fails without contacting the SDK.
            this.adUnitId = splitByDollar(2, this.adInfo.getAdId())[1];
            if (TextUtils.isEmpty(this.adUnitId)) {
                notifyFailed();
                return;
            }
            try {
                PAGRewardedRequest pAGRewardedRequest = new PAGRewardedRequest();
                PAGRewardedAd.loadAd(this.adUnitId, pAGRewardedRequest, this.loadListener);
            } catch (Exception e) {
                notifyFailed();
            }
        }
    }

    @Override
    public void onShowStart(Object[] objArr) {
        super.onShowStart(objArr);
        runOnUiThread(new Runnable() {
            public final void run() {
                if (RewardedVideoAdapter.this.rewardedAd != null) {
                    RewardedVideoAdapter.this.rewardedAd.show(RewardedVideoAdapter.this.activity);
                } else {
                    RewardedVideoAdapter.this.onResume();
                    RewardedVideoAdapter.this.notifyFailed();
                }
            }
        });
    }
}
