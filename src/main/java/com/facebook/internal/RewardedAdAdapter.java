/*
 * Loads and shows a Google Mobile Ads RewardedAd. onLoad requests the ad on the UI thread, passing
 * the whole ad id as the unit id and a request from GoogleAdManager.buildRequest. loadCallback
 * stores the ad, notifies loaded and records the response id as creativeId. Showing attaches
 * fullScreenCallback, which maps clicks, shows, dismissals and show failures onto base class
 * calls. It also passes rewardListener, which calls markCompleted when the reward is earned.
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

public class RewardedAdAdapter extends BaseRewardedAdapter {

    public RewardedAd rewardedAd;
    public RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Load error code 3 sets adInfo.valid to true before failing; other codes leave it
            // unchanged.
            if(3 == loadAdError.getCode()){
                adInfo.valid = true;
            }
            logWithTag(RewardedAd.class.getName(), loadAdError.getCode(), loadAdError.getMessage());
            notifyFailed();
        }

        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            // The ad is stored before notifyLoaded, so anything reacting to the load already finds
            // it.
            RewardedAdAdapter.this.rewardedAd = rewardedAd;
            notifyLoaded();
            // A missing response info is ignored, and creativeId then keeps its previous value.
            try {
                final ResponseInfo responseInfo = rewardedAd.getResponseInfo();
                creativeId = responseInfo.getResponseId();
            }catch (Exception err){

            }
        }
    };

    public FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
            reportOnce();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            markNotReady();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // A failed show notifies failure and calls onResume, as the no-ad branch of
            // onShowStart does.
            notifyFailed();
            onResume();
            logWithTag(RewardedAd.class.getName(), adError.getCode(), adError.getMessage());
        }

        @Override
        public void onAdImpression() {

        }

        @Override
        public void onAdShowedFullScreenContent() {
            reportResult();
        }
    };

    public OnUserEarnedRewardListener rewardListener = new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            markCompleted();
        }
    };

    public RewardedAdAdapter(Activity activity, RelativeLayout layout) {
        super(activity, layout);
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback cb) {
        if(tryLoad(adInfo, cb)){
            return;
        }
        if(activity == null || TextUtils.isEmpty(adInfo.getAdId())){
            return;
        }
        // Unlike the other adapters, the ad id is passed whole rather than split on dollar signs.
        activity.runOnUiThread(()-> RewardedAd.load(activity, adInfo.getAdId(),
                GoogleAdManager.buildRequest(), loadCallback));

    }

    @Override
    public void release() {
        super.release();
        // Only the reference is dropped; no destroy call is made on the ad.
        rewardedAd = null;
    }

    @Override
    public void onShowStart(Object[] params) {
        super.onShowStart(params);
        runOnUiThread(()->{
            if(rewardedAd != null){
                // The content callback is attached just before show, so show, click and dismiss
                // events reach this adapter.
                rewardedAd.setFullScreenContentCallback(fullScreenCallback);
                rewardedAd.show(activity, rewardListener);
            }else{
                rewardedAd = null;
                onResume();
                notifyFailed();
            }
        });
    }
}
