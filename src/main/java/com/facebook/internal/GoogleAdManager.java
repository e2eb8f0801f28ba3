/*
 * Singleton adapter for Google Mobile Ads. It builds requests carrying the policy's
 * non-personalised flags, initialises MobileAds once, and lazily creates one controller per ad
 * format from the stored activity and layout. buildRequest is static and reads Policy.personalAds
 * on each call, so a later age change affects the next request.
 */
package com.facebook.internal;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.custom.policy.Policy;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.util.Arrays;

public class GoogleAdManager extends BaseSdkAdapter {

    public static GoogleAdManager instance;
    
    public static AdManagerAdRequest buildRequest() {
        Bundle extras = new Bundle();
        // For a minor, the AdMob extras npa=1 and rdp=1 are added; adults and users never asked
        // send an empty bundle.
        if (!Policy.personalAds()) {
            extras.putString("npa", "1");
            extras.putString("rdp", "1");
        }
        return new AdManagerAdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
    }
    
    public static GoogleAdManager getInstance() {
        if (instance == null) {
            instance = new GoogleAdManager();
        }
        return instance;
    }

    @Override
    public void initSdk(Activity activity, AdInfoData adInfoData, RelativeLayout relativeLayout) {
        if (initialized) {
            return;
        }
        // With a null or empty ad ID, nothing is stored and initialized stays false, so a later
        // call can retry.
        if (adInfoData != null && !TextUtils.isEmpty(adInfoData.getAdId())) {
            this.activity = activity;
            this.layout = relativeLayout;
            RequestConfiguration.Builder config = new RequestConfiguration.Builder();
            // Test device IDs are set only in test mode; otherwise an empty configuration is still
            // applied.
            if (AdRemoteConfig.sdkConfig.isTestMode()) {
                config.setTestDeviceIds(Arrays.asList(AdRemoteConfig.sdkConfig.getTestDeviceId()));
            }
            MobileAds.setRequestConfiguration(config.build());
            // Initialisation starts without a completion listener, so initialized turns true
            // before the SDK reports ready.
            MobileAds.initialize(activity);
            initialized = true;
        }
    }

    @Override
    public AbstractAdController getInGameAd(boolean isCreate) {
        if (inGameAd == null && isCreate) {
            // In-game placements use a native ad controller.
            inGameAd = new NativeAdController(activity, layout);
        }
        return inGameAd;
    }

    @Override
    public String getSdkName() {
        return "googlead";
    }

    @Override
    public AbstractAdController getOpenAd(boolean isCreate) {
        if (interstitialAd == null && isCreate) {
            interstitialAd = new AdMobAppOpenController(activity, layout);
        }
        return interstitialAd;
    }

    @Override
    public AbstractAdController getRewardAd(boolean isCreate) {
        if (openAd == null && isCreate) {
            openAd = new RewardedAdAdapter(activity, layout);
        }
        return openAd;
    }

    @Override
    public AbstractAdController getInterstitialAd(boolean isCreate) {
        if (rewardAd == null && isCreate) {
            rewardAd = new GoogleInterstitialAd(activity, layout);
        }
        return rewardAd;
    }

    @Override
    public void releaseAll() {
        super.releaseAll();
        // Dropping instance makes the next getInstance build a new adapter.
        instance = null;
    }

    @Override
    public AbstractAdController getBannerAd(boolean isCreate) {
        if (bannerAd == null && isCreate) {
            bannerAd = new AdManagerBannerAdapter(activity, layout);
        }
        return bannerAd;
    }

}
