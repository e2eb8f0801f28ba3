/*
 * Loads and shows Unity Ads rewarded placements, taking the zone id from the second
 * dollar-separated piece of the ad id. Both listeners act only on callbacks whose placement id
 * equals that zone id, so events for other placements are ignored. A finished show marks the
 * reward completed only when Unity reports COMPLETED, and in every finished case marks the adapter
 * not ready.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsAdapter extends BaseRewardedAdapter {
    private String zoneId;

    private IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String s) {
            if (s.equals(zoneId)) {
                notifyLoaded();
            }
        }

        @Override
        public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
            if (s.equals(zoneId)) {
                // A no-fill sets valid on the entry, which PlacementQueueStep reads when deciding
                // to skip it.
                if (unityAdsLoadError == UnityAds.UnityAdsLoadError.NO_FILL) {
                    adInfo.valid = true;
                }
                // The error's enum ordinal is logged as the error code, along with the message
                // text.
                logWithTag(UnityAds.class.getName(), unityAdsLoadError.ordinal(), s1);
                notifyFailed();
            }
        }
    };
    private IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
            if (s.equals(zoneId)) {
                logWithTag(UnityAds.class.getName(), unityAdsShowError.ordinal(), s1);
                notifyFailed();
            }
        }

        @Override
        public void onUnityAdsShowStart(String s) {
            if (s.equals(zoneId)) {
                reportResult();
            }
        }

        @Override
        public void onUnityAdsShowClick(String s) {
            if (s.equals(zoneId)) {
                reportOnce();
            }
        }

        @Override
        public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
            if (s.equals(zoneId)) {
                // A show that ends in any state other than COMPLETED calls onResume instead of
                // markCompleted.
                if (unityAdsShowCompletionState.equals(UnityAds.UnityAdsShowCompletionState.COMPLETED)) {
                    markCompleted();
                } else {
                    onResume();
                }
                markNotReady();
            }
        }
    };

    public UnityAdsAdapter(Activity activity, RelativeLayout readyView) {
        super(activity, readyView);
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback listener) {
        if (tryLoad(adInfo, listener)) {
            return;
        }

        String adId = adInfo.getAdId();
        if (activity == null || TextUtils.isEmpty(adId)) {
            return;
        }

        String[] split = splitByDollar(2,adId);

        zoneId = split[1];
        if (TextUtils.isEmpty(zoneId)) {
            notifyFailed();
            return;
        }

        UnityAds.load(zoneId, loadListener);
    }

    public void onShowStart(Object[] objects) {
        super.onShowStart(objects);
        runOnUiThread(() -> {
            // zoneId is only set by a load that passed its checks, so showing before such a load
            // takes the failure path.
            if (!TextUtils.isEmpty(zoneId)) {
                UnityAds.show(activity, zoneId, showListener);
            } else {
                onResume();
                notifyFailed();
            }
        });
    }

}
