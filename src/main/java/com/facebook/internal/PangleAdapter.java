/*
 * Registers the Pangle SDK as a singleton adapter that hands out lazily created open,
 * interstitial, rewarded and banner controllers and initializes PAGSdk once. initSdk does its work
 * on the UI thread: it stores the activity and layout for the controllers, takes the app ID from
 * the ad ID through getPart, and sets GDPR consent from policy only for users in the EU, with 0
 * elsewhere. Controllers built before initSdk receive whatever activity and layout were held at
 * that time. releaseAll clears the singleton, so a later getInstance starts uninitialized.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.custom.policy.Policy;

public class PangleAdapter extends BaseSdkAdapter {
    public static BaseSdkAdapter instance;

    public static BaseSdkAdapter getInstance() {
        if(instance == null) {
            instance = new PangleAdapter();
        }
        return instance;
    }

    @Override
    public String getSdkName() {
        return "tiktok";
    }

    @Override
    public AbstractAdController getOpenAd(boolean create) {
        // Each getter creates its controller only when create is true and none is cached, and
        // returns the cached one on later calls.
        if (interstitialAd == null && create) {
            interstitialAd = new OpenAdapter(activity, layout);
        }
        return interstitialAd;
    }

    @Override
    public AbstractAdController getInterstitialAd(boolean create) {
        if (rewardAd == null && create) {
            rewardAd = new PangleInterstitialAdapter(activity, layout);
        }
        return rewardAd;
    }

    @Override
    public AbstractAdController getRewardAd(boolean create) {
        if (openAd == null && create) {
            openAd = new RewardedVideoAdapter(activity, layout);
        }
        return openAd;
    }

    @Override
    public AbstractAdController getBannerAd(boolean create) {
        if (bannerAd == null && create) {
            bannerAd = new PangleBannerAdapter(activity, layout);
        }
        return bannerAd;
    }

    @Override
    public void releaseAll() {
        super.releaseAll();
        instance = null;
    }

    @Override
    public void initSdk(final Activity activity, final AdInfoData adInfo, final RelativeLayout layout) {
        // All checks and the init run inside the posted Runnable, so initSdk returns before
        // initialization happens, and initialized is set on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!initialized) {
                    // Missing adInfo or ad ID returns before anything is stored, leaving the
                    // adapter uninitialized so a later call can try again.
                    if(adInfo == null || TextUtils.isEmpty(adInfo.getAdId())) {
                        return;
                    }
                    PangleAdapter.this.activity = activity;
                    PangleAdapter.this.layout = layout;
                    String appId = getPart(2, 0, adInfo.getAdId());
                    // An empty app ID returns after activity and layout were stored but before
                    // initialized is set, so a later call can try again.
                    if (TextUtils.isEmpty(appId)) {
                        return;
                    }
                    // initialized is set before PAGSdk.init, and neither callback changes it, so
                    // later calls do not initialize again even after a failure.
                    initialized = true;
                    PAGConfig pagConfig;
                    // In the EU, consent is 1 when personal ads are allowed and 0 otherwise.
                    if (Policy.IsInEu()) {
                        pagConfig = new PAGConfig.Builder()
                                .appId(appId)
                                .useTextureView(true)
                                .setGDPRConsent(Policy.personalAds() ? 1 : 0)
                                .debugLog(AdRemoteConfig.sdkConfig.isDebug())
                                .build();
                    } else {
                        pagConfig = new PAGConfig.Builder()
                                .appId(appId)
                                .useTextureView(true)
                                .setGDPRConsent(0)
                                .debugLog(AdRemoteConfig.sdkConfig.isDebug())
                                .build();
                    }

                    PAGSdk.init(activity, pagConfig, new PAGSdk.PAGInitCallback() {
                        @Override
                        public void success() {

                        }
                        @Override
                        public void fail(int i, String s) {
                        }
                    });
                }
            }
        });
    }
}
