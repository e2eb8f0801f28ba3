/*
 * Singleton that sets up the BidMachine SDK once and lazily builds this network's open, reward,
 * interstitial and banner controllers. initSdk takes the app id from part 0 of the ad id, applies
 * GDPR, consent and COPPA flags from Policy and test mode from remote config, then starts
 * BidMachine with an empty callback. Each getter creates its controller only when init is true and
 * caches it in an inherited field. releaseAll clears the singleton so that the next getInstance
 * builds a new one.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.custom.policy.Policy;

import io.bidmachine.BidMachine;
import io.bidmachine.InitializationCallback;

public class BidMachineAdapter2 extends BaseSdkAdapter {

    public static BidMachineAdapter2 instance;
    /**
     * Creates the shared instance on first use; releaseAll resets it to null.
     */
    public static BidMachineAdapter2 getInstance() {
        if (instance == null) {
            instance = new BidMachineAdapter2();
        }
        return instance;
    }

    @Override
    public void initSdk(Activity activity, AdInfoData adInfo, RelativeLayout bannerLayout) {
        // Does nothing once initialized, or when the info is null or has no id.
        if (!initialized && adInfo != null && !TextUtils.isEmpty(adInfo.getAdId())) {
            this.activity = activity;
            this.layout = bannerLayout;
            int pos = 0;
            String appId = getPart(2, pos, adInfo.getAdId());
            // An empty app id returns before initialized is set, so a later call can try again.
            if (TextUtils.isEmpty(appId)) return;
            initialized = true;
            // GDPR subject and consent flags are set only for EU users, both from personalAds.
            if (Policy.IsInEu()) {
                boolean accessDevice = Policy.personalAds();
                BidMachine.setSubjectToGDPR(accessDevice);
                BidMachine.setConsentConfig(Policy.personalAds(), null);
            }
            boolean personalAds = Policy.personalAds();
            // COPPA is set from personalAds in every region.
            BidMachine.setCoppa(personalAds);

            if(AdRemoteConfig.sdkConfig.isTestMode()){
                BidMachine.setTestMode(true);
            }

            BidMachine.initialize(activity, appId, new InitializationCallback() {
                @Override
                public void onInitialized() {
                }
            });
        }
    }

    @Override
    public String getSdkName() {
        return "bidmachine";
    }

    @Override
    public AbstractAdController getOpenAd(boolean init) {
        // Returns null while the controller is not yet created and init is false.
        if (interstitialAd == null && init) {
            interstitialAd = new AppOpenAdProvider(this.activity, this.layout);
        }
        return interstitialAd;
    }

    @Override
    public AbstractAdController getRewardAd(boolean init) {
        if (openAd == null && init) {
            openAd = new RewardedAdapter(this.activity, this.layout);
        }
        return openAd;
    }

    @Override
    public AbstractAdController getInterstitialAd(boolean init) {
        if (rewardAd == null && init) {
            rewardAd = new InterstitialActivity(this.activity, this.layout);
        }
        return rewardAd;
    }

    @Override
    public AbstractAdController getBannerAd(boolean init) {
        if (bannerAd == null && init) {
            bannerAd = new BidMachineBanner(this.activity, this.layout);
        }
        return bannerAd;
    }

    @Override
    public void releaseAll() {
        super.releaseAll();
        instance = null;
    }
}
