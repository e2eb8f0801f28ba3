/*
 * Lazily created singleton that initializes the Audience Network and bidding SDKs once and hands
 * out one ad adapter per format. Each getter creates its adapter only when none exists and demand
 * is true; otherwise it returns the cached adapter, which may be null. The adapters use the
 * activity and layout that initSdk stored. releaseAll drops the singleton, so the next getInstance
 * builds a new one.
 */
package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.biddingkit.bridge.BiddingKit;

public class FacebookAdNetwork extends BaseSdkAdapter {
    public static BaseSdkAdapter instance;

    public static BaseSdkAdapter getInstance() {
        // Creates the instance on the first call, or again after releaseAll has cleared it.
        if (instance == null) {
            instance = new FacebookAdNetwork();
        }
        return instance;
    }

    @Override
    public void initSdk(Activity activity, AdInfoData info, RelativeLayout layout) {
        // Later calls return at once, so an activity or layout passed after the first call is
        // ignored.
        if (initialized) {
            return;
        }
        this.activity = activity;
        this.layout = layout;
        initialized = true;
        // An empty array sets no data processing options.
        AdSettings.setDataProcessingOptions(new String[] {});
        if (AdRemoteConfig.sdkConfig.isDebug()) {
            AdSettings.turnOnSDKDebugger(activity);
            BiddingKit.setDebugBuild(true);
        }
        AudienceNetworkAds.initialize(activity);
        BiddingKit.init(activity);
    }

    @Override
    public String getSdkName() {
        return "facebook";
    }

    @Override
    public void releaseAll() {
        super.releaseAll();
        instance = null;
    }

    @Override
    public AbstractAdController getBannerAd(boolean demand) {
        if (bannerAd == null && demand) {
            bannerAd = new FacebookBannerAdapter(activity, layout);
        }
        return bannerAd;
    }

    @Override
    public AbstractAdController getInterstitialAd(boolean demand) {
        if (interstitialAd == null && demand) {
            interstitialAd = new FacebookInterstitialAdapter(activity, layout);
        }
        return interstitialAd;
    }

    @Override
    public AbstractAdController getOpenAd(boolean demand) {
        if (openAd == null && demand) {
            openAd = new OpenAppAdapter(activity, layout);
        }
        return openAd;
    }

    @Override
    public AbstractAdController getRewardAd(boolean demand) {
        if (rewardAd == null && demand) {
            rewardAd = new RewardedVideoAdapter2(activity, layout);
        }
        return rewardAd;
    }

    @Override
    public AbstractAdController getInGameAd(boolean demand) {
        if (inGameAd == null && demand) {
            inGameAd = new FacebookNativeAdProvider(activity, layout);
        }
        return inGameAd;
    }
}
