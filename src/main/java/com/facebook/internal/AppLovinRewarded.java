/*
 * Drives an AppLovin incentivized interstitial through the shared rewarded adapter flow. onLoad
 * takes a zone id from the ad id, creates the interstitial with the SDK from AppLovinProvider, and
 * preloads it with loadListener. onShowStart shows it with four listeners. Display and click
 * events report results, the video listener chooses between markCompleted and onResume from the
 * playback flag, and hiding calls markNotReady. isReady2 gets readiness by asking the SDK
 * directly.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.Map;

public class AppLovinRewarded extends BaseRewardedAdapter {
    public AppLovinIncentivizedInterstitial incentivizedAd;
    /**
     * The second element of the split ad id, kept from the latest load.
     */
    public String zoneId;
    public AppLovinAdLoadListener loadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            // Success goes through logError too, using the same prefix style as the failure path.
            logError("adReceived:");
            notifyLoaded();
        }

        @Override
        public void failedToReceiveAd(int i) {
            logError("failedToReceiveAd:" + i);
            // Only code 204 sets adInfo.valid; any other code leaves it as it was, and both cases
            // reach notifyFailed.
            if (204 == i) {
                adInfo.valid = true;
            }
            notifyFailed();
        }
    };

    public AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
        @Override
        public void userRewardVerified(AppLovinAd appLovinAd, Map map) {

        }

        @Override
        public void userOverQuota(AppLovinAd appLovinAd, Map map) {

        }

        @Override
        public void userRewardRejected(AppLovinAd appLovinAd, Map map) {

        }

        @Override
        public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
            // A failed validation request is the only reward callback that reports anything, and
            // it does so through notifyFailed.
            notifyFailed();
        }
    };

    public AppLovinAdVideoPlaybackListener videoListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd appLovinAd) {

        }

        @Override
        public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
            // The boolean flag alone decides the outcome: true calls markCompleted and false calls
            // onResume; the double argument is not used.
            if (b) {
                markCompleted();
            } else {
                onResume();
            }
        }
    };

    public AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            reportResult();
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            // Hiding always ends in markNotReady, regardless of how playback ended.
            markNotReady();
        }
    };

    public AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {

        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            reportOnce();
        }
    };

    public AppLovinRewarded(Activity activity, RelativeLayout layout) {
        super(activity, layout);
    }

    @Override
    public boolean isReady2() {
        // Ready only when an interstitial exists and the SDK says it can display now, so a
        // released or never-created ad reads as not ready.
        return incentivizedAd != null && incentivizedAd.isAdReadyToDisplay();
    }

    @Override
    public void onLoad(AdInfoData adInfoData, AdBidCallback callback) {
        if (tryLoad(adInfoData, callback)) {
            return;
        }

        if (activity == null || TextUtils.isEmpty(adInfoData.getAdId())) {
            return;
        }
        // Reads the inherited adInfo field rather than the parameter and takes index 1 of
        // splitByDollar(2, ...); an empty result fails the load with notifyFailed instead of
        // returning silently.
        zoneId = splitByDollar(2, adInfo.getAdId())[1];
        if (TextUtils.isEmpty(zoneId)) {
            notifyFailed();
            return;
        }


        // Each load creates a fresh interstitial and replaces the reference to the previous one.
        incentivizedAd = AppLovinIncentivizedInterstitial.create(zoneId, AppLovinProvider.getInstance().getSdk());
        incentivizedAd.preload(loadListener);
    }

    @Override
    public void release() {
        super.release();
        if (incentivizedAd != null) {
            incentivizedAd = null;
        }
    }

    @Override
    public void onShowStart(Object... param) {
        super.onShowStart(param);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked inside the posted task, so a release between onShowStart and the run
                // falls into the failure branch, which calls onResume before notifyFailed.
                if (incentivizedAd != null) {
                    incentivizedAd.show(activity, rewardListener, videoListener, displayListener, clickListener);
                } else {
                    onResume();
                    notifyFailed();
                }
            }
        });
    }
}
