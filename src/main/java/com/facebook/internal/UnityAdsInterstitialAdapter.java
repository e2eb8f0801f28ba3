/*
 * Loads and shows a Unity Ads interstitial for one placement, taken from the second
 * dollar-separated part of the ad id. The load and show listeners are kept as fields and passed to
 * each UnityAds call. Each callback acts only when its placement matches this instance's
 * placementId. Showing happens on the UI thread and fails when no placement has been set.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsInterstitialAdapter extends InterstitialAdapterBase {
    public String placementId;

    public UnityAdsInterstitialAdapter(Activity activity, RelativeLayout bannerLayout) {
        super(activity, bannerLayout);
    }

    public IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            if (placementId.equals(UnityAdsInterstitialAdapter.this.placementId)) {
                notifyLoaded();
            }
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            if (placementId.equals(UnityAdsInterstitialAdapter.this.placementId)) {
                if (error == UnityAds.UnityAdsLoadError.NO_FILL) {
                    // A no-fill failure still marks adInfo valid before failure is reported.
                    adInfo.valid = true;
                }
                // The error enum's ordinal is logged as the error code.
                logWithTag(UnityAds.class.getName(), error.ordinal(), message);
                notifyFailed();
            }
        }
    };

    public IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            if (placementId.equals(UnityAdsInterstitialAdapter.this.placementId)) {
                notifyFailed();
            }
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            if (placementId.equals(UnityAdsInterstitialAdapter.this.placementId)) {
                reportResult();
            }
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            if (placementId.equals(UnityAdsInterstitialAdapter.this.placementId)) {
                reportOnce();
            }
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            if (placementId.equals(UnityAdsInterstitialAdapter.this.placementId)) {
                // Completion in any state clears readiness.
                markNotReady();
            }
        }
    };

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback callback) {
        if (!tryLoad(adInfo, callback) && activity != null && !TextUtils.isEmpty(adInfo.getAdId())) {
            // The placement is stored before loading so that the listener's placement checks match
            // this load.
            placementId = splitByDollar(2, adInfo.getAdId())[1];
            UnityAds.load(placementId, loadListener);
        }
    }

    @Override
    public void onShowStart(Object[] args) {
        super.onShowStart(args);
        runOnUiThread(() -> {
            // An empty placement means onLoad never set one, so failure is reported rather than
            // calling show.
            if (!TextUtils.isEmpty(placementId))
                UnityAds.show(activity, placementId, showListener);
            else
                notifyFailed();
        });
    }
}
