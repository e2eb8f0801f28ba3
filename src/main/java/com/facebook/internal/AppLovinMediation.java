/*
 * Integrates AppLovin MAX as a mediation adapter, keeping one adapter per config in a static map.
 * The SDK, its init flag and the collected ad unit ids are static and shared by all adapters.
 * onConfigLoaded gathers unit ids from each config's ad id, and the first initSdk with a usable
 * key passes that list to the SDK initializer and then empties it. On every call, initSdk also
 * sets up APS, BidMachine and the OpenWrap store URL, each behind its own guard so it happens
 * once.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.custom.policy.Policy;
import com.ironsource.adqualitysdk.sdk.ISAdQualityConfig;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.plugin.analytics.AnalyticsControl;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBApplicationInfo;

import io.bidmachine.BidMachine;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppLovinMediation extends BaseSdkAdapter {
    public static final List adUnitIds = new ArrayList();
    public static final Map instances = new HashMap();
    public static AppLovinSdk sdk;
    public static boolean storeUrlSet = false;
    public static int bannerCount = 0;
    /**
     * Process-wide init flag. releaseAll does not reset it, so after a release the SDK is not
     * initialized again.
     */
    public static boolean initialized2 = false;

    /**
     * Returns the adapter cached for this config and creates one on a miss; configs are matched
     * through AdInfoData's equals and hashCode.
     */
    public static AppLovinMediation getInstance(AdInfoData config) {
        AppLovinMediation instance = (AppLovinMediation) instances.get(config);
        if (instance == null) {
            instance = new AppLovinMediation();
        }
        instances.put(config, instance);
        return instance;
    }

    public static AppLovinSdk getSdk() {
        return sdk;
    }

    @Override
    public void initSdk(Activity activity, AdInfoData info, RelativeLayout layout) {
        if (!AdRegistration.isInitialized() && !TextUtils.isEmpty(AdRemoteConfig.applovinApsKey)) {
            AdRegistration.getInstance(AdRemoteConfig.applovinApsKey, activity);
            AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
        }

        if (!BidMachine.isInitialized() && !TextUtils.isEmpty(AdRemoteConfig.applovinBmSourceId)) {
            BidMachine.initialize(activity, AdRemoteConfig.applovinBmSourceId, () -> {

            });
        }

        if (!storeUrlSet && !TextUtils.isEmpty(AdRemoteConfig.shopUrl)) {
            storeUrlSet = true;
            POBApplicationInfo appInfo = new POBApplicationInfo();

            try {
                appInfo.setStoreURL(new URL(AdRemoteConfig.shopUrl));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            OpenWrapSDK.setApplicationInfo(appInfo);
        }
        // Activity and layout are refreshed on each call, even when the SDK is already
        // initialized, so controllers created later use the latest ones.
        this.activity = activity;
        this.layout = layout;
        if (!initialized2 && info != null && !TextUtils.isEmpty(info.getAdId())) {
            // The SDK key is part 0 from getPart(2, 0, …), while onConfigLoaded takes part 1 as
            // the unit id. If the key is empty, the SDK stays uninitialized and a later call can
            // retry.
            String key = getPart(2, 0, info.getAdId());
            if (TextUtils.isEmpty(key)) {
                return;
            }

            ISAdQualityConfig mISAdQualityConfig = new ISAdQualityConfig.Builder()
                    .setUserId(AnalyticsControl.getUserDistinctId(activity))
                    .build();
            IronSourceAdQuality.getInstance().setConfig(mISAdQualityConfig);
            AppLovinPrivacySettings.setHasUserConsent(Policy.personalAds());
            AppLovinPrivacySettings.setDoNotSell(false);

            // adUnitIds must already hold every unit from onConfigLoaded, since units added after
            // this call are not passed to the initializer.
            AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(key)
                    .setMediationProvider("max")
                    .setAdUnitIds(adUnitIds)
                    .build();

            sdk = AppLovinSdk.getInstance(activity);
            AppLovinSdkSettings settings = sdk.getSettings();
            settings.setVerboseLogging(AdRemoteConfig.sdkConfig.isVerboseLogging());
            settings.setUserIdentifier(AnalyticsControl.getUserDistinctId(activity));
            sdk.initialize(initConfig, sdkConfiguration -> {
            });
            adUnitIds.clear();
            initialized2 = true;
        }
    }

    @Override
    public String getSdkName() {
        return "applovin";
    }

    @Override
    public AbstractAdController getOpenAd(boolean must) {
        if (interstitialAd == null && must) {
            interstitialAd = new OpenAdAdapter4(activity, layout);
        }
        return interstitialAd;
    }

    @Override
    public AbstractAdController getRewardAd(boolean must) {
        if (openAd == null && must) {
            openAd = new AppLovinRewardedAdapter(activity, layout);
        }
        return openAd;
    }

    @Override
    public AbstractAdController getInterstitialAd(boolean must) {
        if (rewardAd == null && must) {
            rewardAd = new MaxInterstitialAdapter(activity, layout);
        }
        return rewardAd;
    }

    @Override
    public void releaseAll() {
        // After this, getSdk returns null, and because initialized2 stays true, initSdk will not
        // set the SDK again.
        super.releaseAll();
        sdk = null;
        try {
            instances.clear();
        } catch (Exception ignored) {
        }

    }

    @Override
    public AbstractAdController getBannerAd(boolean must) {
        if (bannerAd == null && must) {
            bannerAd = new MaxBannerAdapter(activity, layout);
        }
        return bannerAd;
    }

    @Override
    public void onConfigLoaded(AdInfoData config) {
        if (config != null && !TextUtils.isEmpty(config.getAdId())) {
            String zondeId = getPart(2, 1, config.getAdId());
            if (!TextUtils.isEmpty(zondeId) && !adUnitIds.contains(zondeId)) {
                adUnitIds.add(zondeId);
            }
        }
        if (AdTypeUtils.AdType.ETBanner == config.getController()) {
            bannerCount++;
        }
    }
}
