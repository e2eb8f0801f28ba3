/*
 * Singleton adapter that initializes the AppLovin SDK with MAX mediation and creates one
 * controller per ad format the first time it is asked for. initSdk must run first, because it
 * stores the activity and layout that the getters pass to each controller, and it takes the SDK
 * key from the configured ad id. The getters keep their controllers in base-class fields whose
 * names do not match the format returned; for example, the rewarded controller is held in openAd.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.plugin.analytics.AnalyticsControl;
import com.calbetor.lib.base.Tools;

public class AppLovinProvider extends BaseSdkAdapter {

    public static AppLovinProvider instance;

    public static AppLovinProvider getInstance() {
        // The instance is created only when the AppLovin SDK class can be loaded. Otherwise this
        // returns null.
        if (instance == null && Tools.canGetClass("com.applovin.sdk.AppLovinSdk")) {
            instance = new AppLovinProvider();
        }
        return instance;
    }

    @Override
    public String getSdkName() {
        return "applovinzone";
    }


    public String sdkKey = "";


    public AppLovinSdk appLovinSdk;

    public AppLovinSdk getSdk() {
        if (appLovinSdk == null) {
            appLovinSdk = AppLovinSdk.getInstance(activity);
        }
        return appLovinSdk;
    }

    @Override
    public AbstractAdController getBannerAd(final boolean createIfNull) {
        if (bannerAd == null && createIfNull) {
            bannerAd = new AppLovinBannerAdapter(activity, layout);
        }
        return bannerAd;
    }

    @Override
    public AbstractAdController getInterstitialAd(final boolean createIfNull) {
        if (rewardAd == null && createIfNull) {
            rewardAd = new AppLovinInterstitialAdapter(activity, layout);
        }
        return rewardAd;
    }

    @Override
    public AbstractAdController getRewardAd(final boolean createIfNull) {
        if (openAd == null && createIfNull) {
            openAd = new AppLovinRewarded(activity, layout);
        }
        return openAd;
    }

    @Override
    public AbstractAdController getOpenAd(final boolean createIfNull) {
        if (interstitialAd == null && createIfNull) {
            // Open ads reuse the AppLovin interstitial through OpenAdProvider.
            interstitialAd = new OpenAdProvider(activity, layout);
        }
        return interstitialAd;
    }


    @Override
    public void initSdk(Activity activity, AdInfoData ad, RelativeLayout relativeLayout) {
        if (initialized || activity == null || ad == null || TextUtils.isEmpty(ad.getAdId())) {
            return;
        }
        this.activity = activity;
        this.layout = relativeLayout;
        // initialized is set before the key check. An ad id whose key part is empty therefore
        // marks the adapter initialized without starting the SDK, and later calls return at the
        // first check.
        initialized = true;
        // The SDK key is the value getPart(2, 0, ...) returns for the ad id.
        sdkKey = getPart(2, 0, ad.getAdId());
        if (TextUtils.isEmpty(sdkKey)) {
            return;
        }


        final AppLovinSdkInitializationConfiguration sdkInitializationConfiguration = AppLovinSdkInitializationConfiguration.builder(sdkKey).setMediationProvider("max")
                .build();

        appLovinSdk = AppLovinSdk.getInstance(activity);
        // 开启详细日志记录。
        appLovinSdk.getSettings().setVerboseLogging(AdRemoteConfig.sdkConfig.isDebugMode());

        // The user identifier given to AppLovin is the analytics distinct id, so both systems use
        // the same id for this user.
        appLovinSdk.getSettings().setUserIdentifier(AnalyticsControl.getUserDistinctId(activity));
        // The completion callback is empty, so nothing here waits for initialization to finish.
        appLovinSdk.initialize(
                sdkInitializationConfiguration,
                appLovinSdkConfiguration -> {
                });
        initialized = true;
    }

    @Override
    public void releaseAll() {
        super.releaseAll();
        // Clearing instance lets the next getInstance call create a new adapter.
        instance = null;
    }
}
