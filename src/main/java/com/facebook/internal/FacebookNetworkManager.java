/*
 * A singleton manager for Facebook Audience Network that lazily creates banner, interstitial and
 * native ads bound to the activity and layout stored by initialize. initialize runs only once. It
 * clears the data processing options, turns on SDK and bidding debugging when the settings are in
 * debug mode, then initializes Audience Network and BiddingKit. reset drops the shared instance so
 * that getInstance makes a new one.
 */
package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.biddingkit.bridge.BiddingKit;

/**
 * Ad network manager for Facebook Audience Network.
 */
public class FacebookNetworkManager extends AdNetworkManager {
    public static AdNetworkManager instance;

    public static AdNetworkManager getInstance() {
        if (instance == null) {
            instance = new FacebookNetworkManager();
        }
        return instance;
    }

    @Override
    public BaseAd getBannerAd(boolean reloadBefore) {
        if (bannerAd == null && reloadBefore) {
            bannerAd = new FacebookBannerAd(activity, layout);
        }
        return bannerAd;
    }

    @Override
    public BaseAd getInterstitialAd(boolean reloadBefore) {
        if (interstitialAd == null && reloadBefore) {
            interstitialAd = new FacebookInterstitialAd(activity, layout);
        }
        return interstitialAd;
    }

    @Override
    public String getNetworkName() {
        return "fullfacebook";
    }

    @Override
    public void reset() {
        super.reset();
        instance = null;
    }

    @Override
    public void initialize(Activity activity, AdConfig config, RelativeLayout layout) {
        if (setUp) {
            return;
        }
        // setUp is set before any work and without checking config, so even a call with a null
        // config completes setup.
        setUp = true;
        this.activity = activity;
        this.layout = layout;
        // An empty array means no data processing options are set.
        AdSettings.setDataProcessingOptions(new String[]{});
        if (AdConstants.settings.isDebug()) {
            AdSettings.turnOnSDKDebugger(activity);
            BiddingKit.setDebugBuild(true);
        }
        AudienceNetworkAds.initialize(activity);
        BiddingKit.init(activity);
    }

    @Override
    public BaseAd getNativeAd(boolean reloadBefore) {
        if (nativeAd == null && reloadBefore) {
            nativeAd = new FacebookNativeAd(activity, layout);
        }
        return nativeAd;
    }
}
