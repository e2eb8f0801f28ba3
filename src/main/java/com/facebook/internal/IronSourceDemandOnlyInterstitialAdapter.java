/*
 * Wraps an IronSource demand-only interstitial for one placement. The listener is registered with
 * the SDK at construction, and every callback compares the placement it is given with this
 * instance's placementId. For example, a click for "b" while placementId is "a", or before any
 * load when placementId is null, is ignored. onLoad sets placementId and starts the SDK load, and
 * the callbacks turn SDK events into loaded, failed, result and click notifications.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

public class IronSourceDemandOnlyInterstitialAdapter extends InterstitialAdapterBase {
    public String placementId;

    public final ISDemandOnlyInterstitialListener demandOnlyListener = new ISDemandOnlyInterstitialListener() {
        @Override
        public void onInterstitialAdClicked(String placement) {
            if (placement.equals(placementId))
                reportOnce();
        }

        @Override
        public void onInterstitialAdClosed(String placement) {
            if (placement.equals(placementId))
                markNotReady();
        }

        @Override
        public void onInterstitialAdLoadFailed(String placement, IronSourceError error) {
            logError("onInterstitialAdLoadFailed:" + error.getErrorCode() + "," + error.getErrorMessage());
            if (placement.equals(placementId)) {
                if (error.getErrorCode() == 1158) {
                    // For error code 1158 only, adInfo is marked valid before failure is reported.
                    adInfo.valid = true;
                }
                notifyFailed();
                logWithTag(ISDemandOnlyInterstitialListener.class.getSimpleName(),
                        error.getErrorCode(),
                        error.getErrorMessage());
            }
        }

        @Override
        public void onInterstitialAdOpened(String placement) {
            if (placement.equals(placementId))
                reportResult();
        }

        @Override
        public void onInterstitialAdReady(String placement) {
            logError("onInterstitialAdReady:");
            if (placement.equals(placementId))
                notifyLoaded();
        }

        @Override
        public void onInterstitialAdShowFailed(String placement, IronSourceError error) {
            if (placement.equals(placementId)) {
                notifyFailed();
                // Failure is notified before the adapter resumes.
                onResume();
                logWithTag(ISDemandOnlyInterstitialListener.class.getSimpleName(),
                        error.getErrorCode(),
                        error.getErrorMessage());
            }
        }
    };

    public IronSourceDemandOnlyInterstitialAdapter(Activity activity, RelativeLayout bannerLayout) {
        super(activity, bannerLayout);
        IronSource.setISDemandOnlyInterstitialListener(demandOnlyListener);

    }

    @Override
    public boolean isReady2() {
        // Readiness is queried from the SDK on each call and cached in ready; with no placement
        // yet it is false.
        if (!TextUtils.isEmpty(placementId))
            ready = IronSource.isISDemandOnlyInterstitialReady(placementId);
        else
            ready = false;
        return ready;
    }



    @Override
    public void onShowStart(Object[] args) {
        super.onShowStart(args);
        runOnUiThread(new Runnable() {
            public void run() {
                // Readiness is rechecked on the UI thread right before showing, and failure is
                // reported when the ad is not ready.
                if (isReady2())
                    IronSource.showISDemandOnlyInterstitial(placementId);
                else
                    notifyFailed();


            }
        });
    }


    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback callback) {
        if (!tryLoad(adInfo, callback) && activity != null && !TextUtils.isEmpty(adInfo.getAdId())) {
            // The second dollar-separated part of the ad id is the placement; the load fails at
            // once when it is empty or IronSourceAdapter.initialized3 is false.
            String id = splitByDollar(2, adInfo.getAdId())[1];
            if (TextUtils.isEmpty(id) || !IronSourceAdapter.initialized3) {
                notifyFailed();
            } else {
                placementId = id;
                IronSource.loadISDemandOnlyInterstitial(activity, placementId);
            }
        }
    }
}
