/*
 * InMobi interstitial adapter built on the shared rewarded base. onLoad first calls tryLoad, then
 * takes the numeric placement from the second field of the ad id and loads an InMobiInterstitial.
 * The listener field maps InMobi events onto base-class hooks: load results become notifyLoaded or
 * notifyFailed, display becomes reportResult, a click becomes reportOnce, a reward becomes
 * markCompleted, and dismissal becomes markNotReady. Showing is posted to the UI thread and uses
 * the instance created by the last onLoad.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

public class InMobiInterstitialAdapter4 extends BaseRewardedAdapter {

    /**
     * Set only in onLoad and cleared in release. While it is null, onShowStart reports failure.
     */
    public InMobiInterstitial inMobiInterstitial;

    public InterstitialAdEventListener interstitialListener = new InterstitialAdEventListener() {
        @Override
        public void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo info) {
            logError("onAdLoadSucceeded:");
            notifyLoaded();
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {

            logError("onAdLoadFailed:" + status.getStatusCode() + ",msg=" + status.getMessage());
            // Only a NO_FILL result marks adInfo valid before the failure is reported. Other
            // status codes leave the flag as it was.
            if (status.getStatusCode() == InMobiAdRequestStatus.StatusCode.NO_FILL) {
                adInfo.valid = true;
            }
            notifyFailed();
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial ad, AdMetaInfo info) {
            reportResult();
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial ad) {
            // A failed display calls onResume, the same hook the app uses when it comes back.
            onResume();
        }

        @Override
        public void onAdDismissed(InMobiInterstitial ad) {
            markNotReady();
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial ad, Map rewards) {
            markCompleted();
        }

        @Override
        public void onAdClicked(InMobiInterstitial ad, Map map) {
            reportOnce();
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial ad) {
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial ad) {
        }

        @Override
        public void onAdFetchSuccessful(InMobiInterstitial ad, AdMetaInfo info) {
        }

        @Override
        public void onAdFetchFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
        }

        @Override
        public void onRequestPayloadCreated(byte[] payload) {
        }

        @Override
        public void onRequestPayloadCreationFailed(InMobiAdRequestStatus status) {
        }
    };

    public InMobiInterstitialAdapter4(Activity activity, RelativeLayout rl) {
        super(activity, rl);
    }

    @Override
    public void release() {
        super.release();
        // Dropping the reference makes a later show report failure until onLoad runs again.
        inMobiInterstitial = null;
    }

    @Override
    public void onShowStart(Object[] data) {
        super.onShowStart(data);
        // The InMobi show call is posted to the UI thread, and the null check happens there as
        // well.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (inMobiInterstitial != null) {
                    inMobiInterstitial.show();
                } else {
                    notifyFailed();
                }
            }
        });
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback c) {
        // If tryLoad handles the request, nothing below runs.
        if(tryLoad(adInfo,c)) return;
        // Without an activity or an ad id this returns with no notification at all.
        if (activity == null || TextUtils.isEmpty(adInfo.getAdId())) {
            return;
        }
        // Uses element 1 of the two-way splitByDollar result of the ad id as the InMobi placement.
        // Reading this.adInfo assumes tryLoad has already stored the argument.
        String adUnitId = splitByDollar(2, this.adInfo.getAdId())[1];
        // An empty placement, or an InMobi SDK that is not initialized yet, fails right away
        // instead of creating an ad.
        if (TextUtils.isEmpty(adUnitId) || !InMobiSdk.isSDKInitialized()) {
            notifyFailed();
            return;
        }
        long placementId = 0;
        // If the id is not numeric, the stack trace is printed and placementId stays 0, and the
        // interstitial is still created and loaded with it.
        try {
            placementId = Long.parseLong(adUnitId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        inMobiInterstitial = new InMobiInterstitial(activity, placementId, interstitialListener);
        inMobiInterstitial.load();
    }
}
