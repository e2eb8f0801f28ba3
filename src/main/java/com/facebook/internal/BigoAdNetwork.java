/*
 * Lazily created singleton that starts the Bigo ads SDK once and hands out Bigo ad controllers.
 * initSdk keeps the activity and layout and takes the app id from the ad id. It builds an AdConfig
 * with the debug flag, and adds a host_rules extra when AdRemoteConfig.bigoUrl is set. The getters
 * build controllers from the stored activity and layout, so initSdk should run first. releaseAll
 * also drops the singleton, so the next getInstance builds a new one.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdConfig;

public class BigoAdNetwork extends BaseSdkAdapter {
    public static BigoAdNetwork instance;

    public static BigoAdNetwork getInstance() {
        // Created on the first call and reused until releaseAll clears it.
        if (instance == null) {
            instance = new BigoAdNetwork();
        }
        return instance;
    }

    @Override
    public void initSdk(Activity activity, AdInfoData adInfoData, RelativeLayout layout) {
        // After one successful start, later calls return at once, even when they pass a different
        // activity or ad id.
        if (initialized) {
            return;
        }
        if (adInfoData == null || TextUtils.isEmpty(adInfoData.getAdId())) {
            return;
        }

        // The activity and layout are stored before the app id check, so an empty id still
        // replaces them but leaves initialized false, which allows a retry.
        this.activity = activity;
        this.layout = layout;
        String bigoId = getPart(2, 0, adInfoData.getAdId());
        if (TextUtils.isEmpty(bigoId)) {
            return;
        }

        // Set before initialize is called, and the empty InitListener means nothing here waits for
        // the SDK to finish starting.
        initialized = true;
        AdConfig config;
        if (TextUtils.isEmpty(AdRemoteConfig.bigoUrl)) {
            config = new AdConfig.Builder()
                    .setAppId(bigoId)
                    .setDebug(AdRemoteConfig.sdkConfig.isDebug())
                    .build();
        } else {
            config = new AdConfig.Builder()
                    .setAppId(bigoId)
                    .setDebug(AdRemoteConfig.sdkConfig.isDebug())
                    .addExtra("host_rules", AdRemoteConfig.bigoUrl)
                    .build();
        }
        BigoAdSdk.initialize(activity, config, new BigoAdSdk.InitListener() {
            @Override
            public void onInitialized() {

            }
        });
    }

    @Override
    public AbstractAdController getOpenAd(boolean create) {
        // With create false this only returns what already exists, which may be null; with create
        // true the controller is built once and then reused, and the other three getters follow
        // the same rule.
        if (openAd == null && create) {
            openAd = new OpenAd(activity, layout);
        }
        return openAd;
    }

    @Override
    public AbstractAdController getRewardAd(boolean create) {
        if (rewardAd == null && create) {
            rewardAd = new BigoRewardedAd(activity, layout);
        }
        return rewardAd;
    }

    @Override
    public AbstractAdController getInterstitialAd(boolean create) {
        if (interstitialAd == null && create) {
            interstitialAd = new BigoInterstitial(activity, layout);
        }
        return interstitialAd;
    }

    @Override
    public AbstractAdController getBannerAd(boolean create) {
        if (bannerAd == null && create) {
            bannerAd = new BigoBannerAdapter(activity, layout);
        }
        return bannerAd;
    }

    @Override
    public String getSdkName() {
        return "bigoads";
    }

    @Override
    public void releaseAll() {
        super.releaseAll();
        instance = null;
    }

}
