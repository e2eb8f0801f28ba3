/*
 * Provides an InMobi interstitial, loaded by load2 and shown by onShowStart. load2 exits early
 * when a request is pending or the adapter is valid. Otherwise it parses the placement id to a
 * long and creates and loads an InMobiInterstitial that uses adEventListener. The listener reports
 * the bid on success, calls reportResult on display, and calls markNotReady on dismiss.
 * notifyNotified and release drop the interstitial, so a later show fails until load2 runs again.
 * onLoad only reads loadType: 1 means loaded, anything else means failed.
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

public class InMobiInterstitialAdapter extends InterstitialAdapterBase {
    public InMobiInterstitial interstitial;

    public String placementId;

    public InMobiInterstitialAdapter(Activity activity, RelativeLayout layout){
        super(activity, layout);
    }

    @Override
    public void notifyNotified() {
        // Unlike the banner adapters, this runs even while a request is pending. It clears ready
        // and loadType, then drops the interstitial on the UI thread.
        ready = false;
        loadType = 0;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitial = null;
            }
        });
    }

    @Override
    public void onShowStart(Object[] tag) {
        super.onShowStart(tag);
        // Shown on the UI thread. A null interstitial, cleared by notifyNotified or release, fails the
        // show.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(interstitial!=null){
                    interstitial.show();
                }else{
                    notifyFailed();
                }
            }
        });
    }

    public InterstitialAdEventListener adEventListener = new InterstitialAdEventListener() {
        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial, AdMetaInfo info) {
            logError("onAdLoadSucceeded:");
            // The bid goes to onLoadedWithPrice, price is copied from adInfo.biddingPrice, and
            // then the load is announced.
            onLoadedWithPrice(placementId, info.getBid());
            price = adInfo.biddingPrice;
            notifyLoaded();
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, final InMobiAdRequestStatus status) {
            logError("onAdLoadFailed:" + status.getStatusCode() +","+ status.getMessage());
            onLoadedWithId(placementId);
        }

        @Override
        public void onAdFetchSuccessful(InMobiInterstitial inMobiInterstitial, AdMetaInfo info) {

        }

        @Override
        public void onAdFetchFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus status) {

        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {

        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {

        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
            // A displayed ad is reported through reportResult. Clicks go through reportOnce.
            reportResult();
        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            // Dismissal marks the adapter not ready.
            markNotReady();

        }

        @Override
        public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            reportOnce();
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {

        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

        }
    };

    @Override
    public void onLoad(AdInfoData data, AdBidCallback backCall) {

        if(tryLoad(data,backCall))
            return;

        if(activity==null || TextUtils.isEmpty(data.getAdId())){
            return;
        }

        // Only loadType 1 reports loaded. Any other value fails.
        if(loadType == 1) {
            notifyLoaded();
        }else{
            notifyFailed();
        }
    }

    @Override
    public void release() {
        super.release();
        if (interstitial != null) {
            interstitial = null;
        }
    }

    @Override
    public void load2(AdInfoData adData, AdLoadListener2 adLoadListener2) {
        if(pending){
            adLoadListener2.onFinished(this);
            return;
        }
        // A valid adapter answers onLoaded immediately, and a pending one answers onFinished, so
        // neither starts a second load.
        if (isValid()) {
            adLoadListener2.onLoaded(this);
            return;
        }
        if(adData==null || TextUtils.isEmpty(adData.getAdId())){
            adLoadListener2.onFinished(this);
            return;
        }
        listener = adLoadListener2;
        adInfo = adData;
        startPending();
        ready = false;

        String[] idArray = splitByDollar(2,adInfo.getAdId());

        placementId = idArray[1];

        // The load fails before any interstitial is created if the placement id is missing or
        // InMobi is not initialized.
        if(TextUtils.isEmpty(placementId) || !InMobiSdk.isSDKInitialized()){
            notifyFailed();
            return;
        }
        // A placement id that is not numeric prints the error and loads with id 0.
        long pid = 0;
        try {
            pid = Long.parseLong(placementId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        interstitial = new InMobiInterstitial(activity, pid, adEventListener);
        interstitial.load();
    }
}
