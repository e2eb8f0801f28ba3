/*
 * Sets up the BidMachine SDK once from the ad info's id and then hands out one lazily created
 * controller per ad format through a shared singleton. initSdk stores the activity and parent
 * layout that every getter passes to its controller, so it must run before any getter is called
 * with needNew set to true. Each getter caches its controller in an inherited field and returns
 * that field as it is when needNew is false, which may be null. releaseAll drops the static
 * instance, so the next getInstance builds a fresh adapter that has not been initialized.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.custom.policy.Policy;

import io.bidmachine.BidMachine;
import io.bidmachine.InitializationCallback;

public class BidMachineAdapter extends BaseSdkAdapter {
    public static BidMachineAdapter instance;

    public static BidMachineAdapter getInstance() {
        if (instance == null)
            instance = new BidMachineAdapter();
        return instance;
    }

    @Override
    public void initSdk(Activity activity, AdInfoData adInfo, RelativeLayout parentLayout) {
        if (!initialized && adInfo != null) {
            if (!TextUtils.isEmpty(adInfo.getAdId())) {
                this.activity = activity;
                layout = parentLayout;
                // getPart pulls the app id out of the ad id; an empty result returns before
                // initialized is set, so a later call with a usable id can still initialize.
                String appId = getPart(2, 0, adInfo.getAdId());
                if (TextUtils.isEmpty(appId)) {
                    return;
                }
                // The flag is set before any SDK call, so repeated initSdk calls do nothing even
                // while BidMachine is still starting.
                initialized = true;
                // GDPR flags are set only for EU users, while the COPPA flag below is set for
                // everyone from the same personalAds value, all before initialize.
                if (Policy.IsInEu()) {
                    BidMachine.setSubjectToGDPR(Policy.personalAds());
                    BidMachine.setConsentConfig(Policy.personalAds(), null);
                }
                BidMachine.setCoppa(Policy.personalAds());
                if (AdRemoteConfig.sdkConfig.isTestMode()) {
                    BidMachine.setTestMode(true);
                }
                // The callback is empty, so nothing here waits for initialization to finish before
                // controllers are requested.
                BidMachine.initialize(activity, appId, new io.bidmachine.InitializationCallback() {
                    @Override
                    public void onInitialized() {
                    }
                });
            }
        }
    }

    @Override
    public String getSdkName() {
        return "bidmachinebid";
    }

    @Override
    public AbstractAdController getOpenAd(boolean needNew) {
        // The open ad controller is kept in the inherited interstitialAd field.
        if (interstitialAd == null && needNew)
            interstitialAd = new OpenAdSlot(activity, layout);
        return interstitialAd;
    }

    @Override
    public AbstractAdController getRewardAd(boolean needNew) {
        if (openAd == null && needNew)
            openAd = new RewardedBidAdapter(activity, layout);
        return openAd;
    }

    @Override
    public AbstractAdController getInterstitialAd(boolean needNew) {
        if (rewardAd == null && needNew)
            rewardAd = new InterstitialAdapter(activity, layout);
        return rewardAd;
    }

    @Override
    public void releaseAll() {
        super.releaseAll();
        // Clearing the singleton makes getInstance create a new adapter with initialized false.
        instance = null;
    }

    @Override
    public AbstractAdController getBannerAd(boolean needNew) {
        if (bannerAd == null && needNew)
            bannerAd = new BidMachineBannerController(activity, layout);
        return bannerAd;
    }
}
