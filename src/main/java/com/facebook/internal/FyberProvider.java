/*
 * Singleton adapter that starts the Fyber InneractiveAdManager SDK and creates one controller per
 * ad format the first time it is asked for. initSdk stores the activity and layout the controllers
 * use and reads the SDK key from the ad id. If the SDK is not yet initialized, initSdk initializes
 * it and passes the consent values. releaseAll destroys the SDK and clears the flag and the
 * singleton, so a later initSdk can start the SDK again.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.custom.policy.GoogleCMP;
import com.custom.policy.Policy;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;

public class FyberProvider extends BaseSdkAdapter {

    public static BaseSdkAdapter instance;

    public static BaseSdkAdapter getInstance() {
        if (instance == null) {
            instance = new FyberProvider();
        }
        return instance;
    }


    @Override
    public String getSdkName() {
        return "fyber";
    }

    @Override
    public AbstractAdController getBannerAd(boolean createIfNull) {
        if (bannerAd == null && createIfNull) {
            bannerAd = new InneractiveBannerAdapter(activity, layout);
        }
        return bannerAd;
    }

    @Override
    public AbstractAdController getInterstitialAd(boolean createIfNull) {
        if (rewardAd == null && createIfNull) {
            rewardAd = new FyberFullscreenAdapter(activity, layout);
        }
        return rewardAd;
    }

    @Override
    public AbstractAdController getRewardAd(boolean createIfNull) {
        if (openAd == null && createIfNull) {
            openAd = new InneractiveFullscreenAd(activity, layout);
        }
        return openAd;
    }

    @Override
    public AbstractAdController getOpenAd(boolean createIfNull) {
        if (interstitialAd == null && createIfNull) {
            interstitialAd = new AppOpenAdapter4(activity, layout);
        }
        return interstitialAd;
    }


    @Override
    public void initSdk(Activity activity, AdInfoData ad, RelativeLayout relativeLayout) {
        if (initialized || ad == null || TextUtils.isEmpty(ad.getAdId())) {
            return;
        }

        // The activity and layout are stored before the key check. An empty key returns without
        // marking the adapter initialized, so initSdk can run again with another ad id.
        this.activity = activity;
        this.layout = relativeLayout;
        String sdkKey = getPart(2, 0, ad.getAdId());

        if (TextUtils.isEmpty(sdkKey)) {
            return;
        }
        initialized = true;
        // Initialization and consent setup are skipped when the SDK reports it has already been
        // initialized. initialized is still set to true just above.
        if (!com.fyber.inneractive.sdk.external.InneractiveAdManager.wasInitialized()) {
            com.fyber.inneractive.sdk.external.InneractiveAdManager.initialize(activity, sdkKey);
            // GDPR consent follows Policy.personalAds(), and the US privacy string is fixed. The
            // consent string from GoogleCMP is passed only when it is not empty.
            com.fyber.inneractive.sdk.external.InneractiveAdManager.setGdprConsent(Policy.personalAds());
            InneractiveAdManager.setUSPrivacyString("1YNN");
            if (!TextUtils.isEmpty(GoogleCMP.purposeConsents)) {
                InneractiveAdManager.setGdprConsentString(GoogleCMP.purposeConsents);
            }
        }
    }

    @Override
    public void releaseAll() {
        super.releaseAll();
        com.fyber.inneractive.sdk.external.InneractiveAdManager.destroy();
        initialized = false;
        instance = null;
    }
}
