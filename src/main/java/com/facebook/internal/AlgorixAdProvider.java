/*
 * Adapts one ad network to the BaseSdkAdapter interface. initSdk applies privacy flags from Policy
 * and starts the network's SDK from a '$'-separated ad id. Each getter lazily creates one ad
 * controller for the activity and banner layout saved at init. A static instance is shared through
 * getInstance until releaseAll drops it.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.custom.policy.Policy;
import com.rixengine.api.DravaVoSDK;
import com.rixengine.api.AlxSdkInitCallback;

public class AlgorixAdProvider extends BaseSdkAdapter {
    public static AlgorixAdProvider instance;

    @Override
    public void initSdk(Activity activity, AdInfoData adInfoData, RelativeLayout bannerRoot) {
        if (initialized) return;
        initialized = true;
        this.activity = activity;
        this.layout = bannerRoot;
        if (adInfoData == null || TextUtils.isEmpty(adInfoData.getAdId()) || adInfoData.getAdId().split("\\$").length != 4) {
            return;
        }

        boolean personlAd = Policy.personalAds();
        // gdpr
        if (Policy.IsInEu()) {
            DravaVoSDK.setSubjectToGDPR(personlAd);
        }
        // coppa
        DravaVoSDK.setBelowConsentAge(!personlAd);
        // consent
        DravaVoSDK.setUserConsent(personlAd ? "1" : "0");
         //ccpa
        DravaVoSDK.subjectToUSPrivacy("1YNN");

        // 初始化 SDK
        String mediaId = "";
        String gameId = "";
        String appId = "";
        String[] adId = adInfoData.getAdId().split("\\$");
        if (adId.length >= 4) {
            mediaId = adId[0];
            gameId = adId[1];
            appId = adId[2];
        }
        if (!TextUtils.isEmpty(mediaId) && !TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(appId)) {
            if (!DravaVoSDK.isSDKInit()) {
                DravaVoSDK.init(activity.getApplicationContext(),"https://raftingadx.svr.rixengine.com/rtb", mediaId, gameId, appId, new AlxSdkInitCallback() {
                    @Override
                    public void onInit(boolean isSuccess, String s) {
                        AdLogger2.logDebugDefault("algorix init success." + "s=" + s);
                    }
                });
            }
        }
    }

    public static AlgorixAdProvider getInstance() {
        if (instance == null) {
            instance = new AlgorixAdProvider();
        }
        return instance;
    }

    @Override
    public String getSdkName() {
        return "algorix";
    }

    @Override
    public AbstractAdController getOpenAd(boolean autoLoad) {
        if (interstitialAd == null && autoLoad) {
            interstitialAd = new OpenAdFallbackAdapter(activity, layout);
        }
        return interstitialAd;
    }

    @Override
    public AbstractAdController getRewardAd(boolean autoLoad) {
        if (openAd == null && autoLoad) {
            openAd = new RewardedVideoActivity(activity, layout);
        }
        return openAd;
    }

    @Override
    public AbstractAdController getInterstitialAd(boolean autoLoad) {
        if (rewardAd == null && autoLoad) {
            rewardAd = new AlxInterstitialAdapter(activity, layout);
        }
        return rewardAd;
    }

    @Override
    public void releaseAll() {
        super.releaseAll();
        initialized = false;
        instance = null;
    }

    @Override
    public AbstractAdController getBannerAd(boolean autoLoad) {
        if (bannerAd == null && autoLoad) {
            bannerAd = new AlxBannerAd(activity, layout);
        }
        return bannerAd;
    }
}
