/*
 * Logs each time the Google Mobile Ads preloader reports ads available or exhausted for an ad
 * unit, using the tag "AdmobPreload" and putting the unit id in the message. It changes no state.
 */
package com.facebook.internal;

import com.google.android.gms.ads.preload.PreloadCallback;
import com.google.android.gms.ads.preload.PreloadConfiguration;

public class AdmobPreloadCallback implements PreloadCallback {
    @Override
    public void onAdsAvailable(PreloadConfiguration preloadConfiguration) {
        AdLogs.logWithTags("onAdsAvailable:" + preloadConfiguration.getAdUnitId(), "AdmobPreload");

    }

    @Override
    public void onAdsExhausted(PreloadConfiguration preloadConfiguration) {
        AdLogs.logWithTags("onAdsExhausted:" + preloadConfiguration.getAdUnitId(), "AdmobPreload");

    }
}
