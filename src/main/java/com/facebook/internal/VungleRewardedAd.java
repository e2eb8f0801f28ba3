/*
 * Loads and plays a Vungle rewarded ad through the shared rewarded base. onLoad takes the
 * placement id from the dollar-split ad id and creates a new RewardedAd with rewardedListener.
 * isReady2 asks the SDK whether that ad can play. A show plays it on the UI thread. The listener
 * forwards reward, end, impression, click and load events to markCompleted, markNotReady,
 * reportResult, reportOnce and notifyLoaded.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.RewardedAd;
import com.vungle.ads.RewardedAdListener;
import com.vungle.ads.VungleError;

/**
 * Vungle
 */
public class VungleRewardedAd extends BaseRewardedAdapter {

    public RewardedAd rewardedAd;
    public String placementId = "";

    public VungleRewardedAd(Activity activity, RelativeLayout rela) {
        super(activity, rela);
    }

    @Override
    public boolean isReady2() {
        // Ready is recomputed on every call. With no placement or no ad object it is false; a null
        // rewardedAd throws here and is caught, so it also returns false.
        ready = false;
        try {
            if (!TextUtils.isEmpty(placementId) && rewardedAd.canPlayAd()) {
                ready = true;
            }
        } catch (Exception e) {}
        return ready;
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback callback) {
        if (!tryLoad(adInfo, callback)) {
            if (null == activity || TextUtils.isEmpty(adInfo.getAdId())) {
                return;
            }
            // The placement id is the second element of splitByDollar(2, getAdId()); an empty one
            // fails the load before any SDK object is created.
            final String[] ids = splitByDollar(2, getAdId());
            placementId = ids[1];
            if (TextUtils.isEmpty(placementId)) {
                notifyFailed();
                return;
            }
            // Each load replaces the previous ad object, and the listener is set before load so
            // every callback arrives.
            rewardedAd = new RewardedAd(activity, placementId, new AdConfig());
            rewardedAd.setAdListener(rewardedListener);
            rewardedAd.load(null);
        }
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onShowStart(Object[] adInfo) {
        super.onShowStart(adInfo);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != rewardedAd && rewardedAd.canPlayAd()) {
                        rewardedAd.play(activity);
                    } else {
                        notifyFailed();
                    }
                } catch (Exception e) {
                    // A play exception both reports FAILED through onResume, which also sets the
                    // loading latch, and fails the show.
                    onResume();
                    notifyFailed();
                }
            }
        });
    }

    public RewardedAdListener rewardedListener = new RewardedAdListener() {
        @Override
        public void onAdRewarded(BaseAd baseAd) {
            markCompleted();
        }

        @Override
        public void onAdLeftApplication(BaseAd baseAd) {

        }

        @Override
        public void onAdStart(BaseAd baseAd) {

        }

        @Override
        public void onAdFailedToLoad(BaseAd baseAd, VungleError vungleError) {
            notifyFailed();
        }

        @Override
        public void onAdFailedToPlay(BaseAd baseAd, VungleError vungleError) {
        }

        @Override
        public void onAdEnd(BaseAd baseAd) {
            markNotReady();
        }

        @Override
        public void onAdImpression(BaseAd baseAd) {
            reportResult();
        }

        @Override
        public void onAdClicked(BaseAd baseAd) {
            reportOnce();
        }

        @Override
        public void onAdLoaded(BaseAd baseAd) {
            notifyLoaded();
            // Assigned after notifyLoaded, so code that runs inside notifyLoaded still sees the
            // previous creativeId.
            creativeId = baseAd.getCreativeId();
        }
    };
}
