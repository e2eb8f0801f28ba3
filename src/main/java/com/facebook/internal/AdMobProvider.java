/*
 * Registers the Google Mobile Ads SDK as one ad source behind the shared adapter base and keeps a
 * single process-wide instance. initSdk applies the optional test-device configuration and starts
 * the SDK once; the getters then lazily build one controller per ad format from the activity and
 * layout stored at init. buildAdRequest is a static helper that turns the user's personalisation
 * choice into request extras.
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

public class AdMobProvider extends BaseSdkAdapter {

    /**
     * Shared instance; getInstance creates it on first use and releaseAll clears it, so the next
     * getInstance call builds a fresh provider.
     */
    public static AdMobProvider instance;

    public static AdMobProvider getInstance() {
        if (instance == null) {
            instance = new AdMobProvider();
        }
        return instance;
    }

    @Override
    public void initSdk(Activity activity, AdInfoData adInfoData, RelativeLayout relativeLayout) {
        // Stops on a repeat call, missing info or an empty ad id; the id itself is not used beyond
        // this check.
        if (initialized || adInfoData == null || TextUtils.isEmpty(adInfoData.getAdId())) {
            return;
        }
        // Activity and layout must be stored before any getter runs, because each controller is
        // built from them.
        this.activity = activity;
        this.layout = relativeLayout;
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        // In test mode the single configured device id is wrapped in a one-element list and
        // registered as a test device.
        if (AdRemoteConfig.sdkConfig.isTestMode()) {
            builder.setTestDeviceIds(Arrays.asList(AdRemoteConfig.sdkConfig.getTestDeviceId()));
        }
        RequestConfiguration configuration = builder.build();
        // The request configuration is set before initialize so that it applies from the SDK's
        // start.
        MobileAds.setRequestConfiguration(configuration);
        MobileAds.initialize(activity);
        initialized = true;
    }

    @Override
    public String getSdkName() {
        return "admob";
    }

    @Override
    public AbstractAdController getBannerAd(boolean create) {
        // Each getter builds its controller only when none is cached and create is true; with
        // create false it returns the cached controller or null.
        if (bannerAd == null && create) {
            bannerAd = new AdMobBannerProvider(activity, layout);
        }
        return bannerAd;
    }

    @Override
    public AbstractAdController getOpenAd(boolean create) {
        if (interstitialAd == null && create) {
            interstitialAd = new AdmobAppOpenProvider(activity, layout);
        }
        return interstitialAd;
    }

    @Override
    public AbstractAdController getRewardAd(boolean create) {
        if (openAd == null && create) {
            openAd = new AdMobRewarded(activity, layout);
        }
        return openAd;
    }

    @Override
    public AbstractAdController getInterstitialAd(boolean create) {
        if (rewardAd == null && create) {
            rewardAd = new InterstitialAdapter2(activity, layout);
        }
        return rewardAd;
    }

    @Override
    public AbstractAdController getInGameAd(boolean create) {
        if (inGameAd == null && create) {
            inGameAd = new AdMobInGameAdapter(activity, layout);
        }
        return inGameAd;
    }

    @Override
    public void releaseAll() {
        super.releaseAll();
        instance = null;
    }

    public static AdRequest buildAdRequest() {
        /*"npa"- a flag which indicates that this app will serve non-personalized ads*/
        Bundle extras = new Bundle();
        // When personal ads are not allowed, both "npa" and "rdp" are set to "1"; otherwise the
        // extras bundle stays empty and is still attached to the request.
        if (!Policy.personalAds()) {
            extras.putString("npa", "1");
            extras.putString("rdp", "1");
        }
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }
}
