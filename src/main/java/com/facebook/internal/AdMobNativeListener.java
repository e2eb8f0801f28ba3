/*
 * Receives AdMob load events for an AdMobNativeAdapter: failures are logged on the adapter and
 * reported through its notifyFailed; clicks only go to the base listener.
 */
package com.facebook.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdMobNativeListener extends AdListener {
    public final AdMobNativeAdapter adapter;

    public AdMobNativeListener(AdMobNativeAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }


    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // AdMob error code 3 means no fill; such a failure marks the ad info as still valid before
        // the failure is reported.
        if (3 == loadAdError.getCode()) {
            adapter.adInfo.valid = true;
        }
        adapter.logWithTag(NativeAdView.class.getName(), loadAdError.getCode(), loadAdError.getMessage());
        adapter.notifyFailed();
    }
}
