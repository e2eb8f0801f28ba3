/*
 * Wraps an InMobi interstitial behind the rewarded adapter base. load2 checks the pending and
 * valid state, takes the placement id from element 1 of splitByDollar(2, id), and starts an
 * InMobiInterstitial. Its listener reports results through onLoadedWithPrice or onLoadedWithId and
 * the base report methods. onLoad sends no request: once tryLoad returns false, it reports loaded
 * when loadType is 1 and failed otherwise. notifyNotified and release both clear interstitialAd,
 * and onShowStart checks it before showing.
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

public class InMobiInterstitialAdapter2 extends BaseRewardedAdapter {
    public InMobiInterstitial interstitialAd;
    /**
     * Placement id string taken from adInfo in load2 and passed back with each load result.
     */
    public String adId2;
    public InterstitialAdEventListener adEventListener = new InterstitialAdEventListener() {
        @Override
        public void onAdDismissed(InMobiInterstitial ad) {
            InMobiInterstitialAdapter2.this.markNotReady();
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial ad) {

        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial ad) {
            // A failed display calls onResume instead of reporting a failure.
            InMobiInterstitialAdapter2.this.onResume();
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial ad, AdMetaInfo info) {
            InMobiInterstitialAdapter2.this.reportResult();
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards) {
            // Unlocking the reward is the only event that marks the ad completed.
            InMobiInterstitialAdapter2.this.markCompleted();
        }

        @Override
        public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> clickParams) {
            InMobiInterstitialAdapter2.this.reportOnce();
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial ad) {

        }

        @Override
        public void onAdFetchFailed(InMobiInterstitial ad, InMobiAdRequestStatus requestStatus) {

        }

        @Override
        public void onAdFetchSuccessful(InMobiInterstitial ad, AdMetaInfo info) {

        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo info) {
            logError("onAdLoadSucceeded:");
            // The SDK bid goes to onLoadedWithPrice before price is read, so price takes
            // adInfo.biddingPrice as that call leaves it.
            InMobiInterstitialAdapter2.this.onLoadedWithPrice(adId2,info.getBid());
            InMobiInterstitialAdapter2.this.price = adInfo.biddingPrice;
            InMobiInterstitialAdapter2.this.notifyLoaded();
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus requestStatus) {
            logError("onAdLoadFailed:" + requestStatus.getStatusCode() + "," + requestStatus.getMessage());
            // A failed load reports only the id, with no bid.
            InMobiInterstitialAdapter2.this.onLoadedWithId(adId2);
        }

        @Override
        public void onRequestPayloadCreated(byte[] payload) {

        }

        @Override
        public void onRequestPayloadCreationFailed(InMobiAdRequestStatus requestStatus) {

        }
    };

    public InMobiInterstitialAdapter2(Activity activity, RelativeLayout layout) {
        super(activity, layout);
    }

    @Override
    public void notifyNotified() {
        this.ready = false;
        this.loadType = 0;
        runOnUiThread(new Runnable() {
            public void run() {
                InMobiInterstitialAdapter2.this.interstitialAd = null;
            }
        });
    }

    @Override
    public void onLoad(AdInfoData info, AdBidCallback callback) {
        if (!tryLoad(info, callback)) {
            if(activity==null || TextUtils.isEmpty(info.getAdId())){
                return;
            }
            if (this.loadType == 1) {
                notifyLoaded();
            } else {
                notifyFailed();
            }
        }
    }


    @Override
    public void release() {
        super.release();
        this.interstitialAd = null;
    }

    @Override
    public void load2(AdInfoData info, AdLoadListener2 adLoadListener2) {
        // The checks run in order. A pending load ends the listener at once, a still-valid ad
        // reports loaded, and a missing id ends it. Only after these checks are the listener and
        // adInfo replaced and pending started.
        if (pending) {
            adLoadListener2.onFinished(this);
            return;
        }
        if (isValid()) {
            adLoadListener2.onLoaded(this);
            return;
        }
        if (info == null||TextUtils.isEmpty(info.getAdId())) {
            adLoadListener2.onFinished(InMobiInterstitialAdapter2.this);
            return;
        }
        listener = adLoadListener2;
        adInfo = info;
        startPending();
        ready = false;
        // A missing placement part, or an SDK that is not yet initialized, fails through
        // notifyFailed after pending has started.
        if (TextUtils.isEmpty(adId2=splitByDollar(2,adInfo.getAdId())[1])
                || !InMobiSdk.isSDKInitialized()) {
            notifyFailed();
            return;
        }
        long placementId0 = 0;
        // A non-numeric id is only logged, and the request still goes out with placement id 0.
        try {
            placementId0 = Long.parseLong(adId2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        interstitialAd = new InMobiInterstitial(activity, placementId0, adEventListener);
        interstitialAd.load();
    }

    @Override
    public void onShowStart(Object[] values) {
        super.onShowStart(values);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // interstitialAd may have been cleared by notifyNotified or release; the show then
                // fails instead of throwing.
                if (InMobiInterstitialAdapter2.this.interstitialAd != null) {
                    InMobiInterstitialAdapter2.this.interstitialAd.show();
                } else {
                    InMobiInterstitialAdapter2.this.notifyFailed();
                }
            }
        });
    }


}
