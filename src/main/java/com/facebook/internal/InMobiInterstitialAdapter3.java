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

/**
 * Interstitial adapter backed by the InMobi SDK; SDK callbacks are turned into the base class's
 * notifyLoaded, reportResult, markNotReady, reportOnce and notifyFailed calls.
 */
public class InMobiInterstitialAdapter3 extends InterstitialAdapterBase {
    public InterstitialAdEventListener adListener = new InterstitialAdEventListener() {
        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
            logError("onAdLoadSucceeded:");
            notifyLoaded();
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            logError("onAdLoadFailed:" + inMobiAdRequestStatus.getStatusCode() + ",msg=" + inMobiAdRequestStatus.getMessage());
            // Only a NO_FILL status marks adInfo valid before the failure is reported; every other
            // status leaves it unchanged.
            if (inMobiAdRequestStatus.getStatusCode() == InMobiAdRequestStatus.StatusCode.NO_FILL) {
                adInfo.valid = true;
            }
            notifyFailed();
        }

        @Override
        public void onAdFetchSuccessful(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
        }

        @Override
        public void onAdFetchFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
            reportResult();
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            markNotReady();
        }

        @Override
        public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            reportOnce();
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
        }
    };
    public InMobiInterstitial interstitialAd;

    public InMobiInterstitialAdapter3(Activity activity2, RelativeLayout relativeLayout) {
        super(activity2, relativeLayout);
    }

    @Override
    public void release() {
        super.release();
        this.interstitialAd = null;
    }

    @Override
    public void onLoad(AdInfoData adInfoData, AdBidCallback adLoadListener) {
        // Nothing is requested, and no failure is reported, when tryLoad returns true, the
        // activity is gone or the ad id is empty.
        if (!tryLoad(adInfoData, adLoadListener) && this.activity != null && !TextUtils.isEmpty(adInfoData.getAdId())) {
            // The second field that splitByDollar returns from the ad id is used as the InMobi
            // placement id.
            String str = splitByDollar(2, this.adInfo.getAdId())[1];
            if (!TextUtils.isEmpty(str) && InMobiSdk.isSDKInitialized()) {
                // A placement field that is not a number leaves this at 0, and the load still goes
                // ahead with placement 0.
                long placementId = 0;
                try {
                    placementId = Long.parseLong(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.interstitialAd = new InMobiInterstitial(this.activity, placementId, this.adListener);
                this.interstitialAd.load();
                return;
            }
            // Reached when the placement field is empty or the InMobi SDK has not been initialized
            // yet.
            notifyFailed();
        }
    }

    @Override
    public void onShowStart(Object[] objArr) {
        super.onShowStart(objArr);
        // Shows on the UI thread; with no loaded ad the show attempt is reported as a failure.
        runOnUiThread(new Runnable() {
            public final void run() {
                if (InMobiInterstitialAdapter3.this.interstitialAd != null) {
                    InMobiInterstitialAdapter3.this.interstitialAd.show();
                } else {
                    InMobiInterstitialAdapter3.this.notifyFailed();
                }
            }
        });
    }
}
