/*
 * Shared base for interstitial controllers that takes their timing, format and placement values
 * from AdRemoteConfig and requests a fresh interstitial whenever one stops being ready.
 */
package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

public abstract class InterstitialAdapterBase extends AbstractAdController {

    public InterstitialAdapterBase(Activity activity, RelativeLayout bannerLayout) {
        super(activity, bannerLayout);
    }


    @Override
    public void notifyLoaded() {
        super.notifyLoaded();
        // adRevenueScale only grows, tracking the highest price any interstitial has loaded at;
        // for example, loads at 1.2 and then 0.8 leave it at 1.2.
        if (AdRemoteConfig.adRevenueScale < getPrice2()) {
            AdRemoteConfig.adRevenueScale = getPrice2();
        }
        AdRemoteConfig.reportEcpm(activity, getPrice2());
    }

    @Override
    public final long getDuration() {
        return AdRemoteConfig.discardInterstitial;
    }

    @Override
    public long getTimeoutTicks() {
        return AdRemoteConfig.videoLoadWaitingTime;
    }

    @Override
    public String getAdFormat() {
        return "interstitial";
    }

    @Override
    public String getPlacement() {
        return "a1";
    }

    @Override
    public void onPause() {
        reportEvent();
    }

    @Override
    public void markNotReady() {
        super.markNotReady();
        AdManager.loadAdType(AdTypeUtils.AdType.ETInterstitial);
    }
}
