/*
 * Wires Google Mobile Ads into the shared adapter framework through a lazily created singleton
 * that supplies the SDK name, initializes MobileAds once per instance and hands out a banner
 * controller. initSdk stores the activity and layout that getBannerAd later passes to the banner
 * controller, so a banner created before initSdk gets whatever those fields held then.
 * buildAdRequest adds non-personalized flags when the consent policy forbids personal ads.
 * releaseAll clears the singleton, so the next getInstance call builds a fresh, uninitialized
 * adapter.
 */
package com.facebook.internal;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.custom.policy.Policy;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;

public class AdMobAdapter2 extends BaseSdkAdapter {
    public static BaseSdkAdapter instance;

    public static AdRequest buildAdRequest() {
        Bundle extras = new Bundle();
        // When personalized ads are not allowed, "npa" and "rdp" are both set to "1"; otherwise
        // the extras bundle goes out empty.
        if (!Policy.personalAds()) {
            extras.putString("npa", "1");
            extras.putString("rdp", "1");
        }
        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
    }
    public static BaseSdkAdapter getInstance() {
        if(instance == null) {
            instance = new AdMobAdapter2();
        }
        return instance;
    }

    @Override
    public String getSdkName() {
        return "fulladmob";
    }

    @Override
    public AbstractAdController getBannerAd(boolean create) {
        // Created at most once per instance, and only when create is true; with create false this
        // returns null until an earlier call has created it.
        if (bannerAd == null && create) {
            bannerAd = new AdMobNativeAdapter(activity, layout);
        }
        return bannerAd;
    }

    @Override
    public void releaseAll() {
        super.releaseAll();
        // Dropping the static reference means the next getInstance returns a new object whose
        // initialized flag starts out false.
        instance = null;
    }

    @Override
    public void initSdk(Activity activity, AdInfoData adInfo, RelativeLayout layout) {
        // Skipped when already initialized or when adInfo has no ad ID, and in that case activity
        // and layout are not stored either.
        if(!initialized && adInfo != null && !TextUtils.isEmpty(adInfo.getAdId())) {
            this.activity = activity;
            this.layout = layout;
            // In debug config, test device IDs are registered before MobileAds.initialize so that
            // requests made after startup use them.
            if (AdRemoteConfig.sdkConfig.isDebug()) {
                MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList(AdRemoteConfig.sdkConfig.getTestDeviceId())).build());
            }
            MobileAds.initialize(activity);
            initialized = true;
        }
    }
}
