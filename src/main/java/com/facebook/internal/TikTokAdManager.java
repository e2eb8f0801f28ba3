/*
 * A singleton SDK adapter that initialises the PAG SDK and lazily creates one controller per ad
 * format for the saved activity and container. initSdk runs on the UI thread and reads the app id
 * from the ad id. It sets initialized before calling PAGSdk.init, so later calls return early.
 * GDPR consent follows Policy only for the EU; elsewhere it is passed as 0. releaseAll clears the
 * singleton, so the next getInstance builds a fresh manager.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.custom.policy.Policy;

import java.util.Random;

public class TikTokAdManager extends BaseSdkAdapter {
    public static TikTokAdManager instance;

    /**
     * The instance is created on first use and kept until releaseAll clears it.
     */
    public static TikTokAdManager getInstance() {
        if (instance == null) {
            instance = new TikTokAdManager();
        }
        return instance;
    }

    @Override
    public String getSdkName() {
        return "tiktokbid";
    }

    public double computeReducedPrice(double source) {
        // random reduction between 0.1 and 0.5, never more than half the source
        double rate = new Random().nextDouble() * 0.4 + 0.1;
        double half = source / 2.0;
        double r = Math.min(half, rate);
        // The result is source minus the reduction, or half the source when the source is not
        // above the drawn rate. For example, source 1.0 with rate 0.3 gives r 0.3 and returns 0.7.
        // Source 0.2 with rate 0.3 returns 0.1.
        if (source > rate) {
            return source - r;
        }
        return half;
    }

    @Override
    public AbstractAdController getBannerAd(boolean create) {
        // Each getter creates its controller only when create is true and none is cached. With
        // create false it returns the cached controller or null.
        if (bannerAd == null && create) {
            bannerAd = new PangleBannerAdapter2(activity, layout);
        }
        return bannerAd;
    }

    @Override
    public AbstractAdController getInterstitialAd(boolean create) {
        if (rewardAd == null && create) {
            rewardAd = new InterstitialAdAdapter(activity, layout);
        }
        return rewardAd;
    }

    @Override
    public AbstractAdController getRewardAd(boolean create) {
        if (openAd == null && create) {
            openAd = new RewardVideoAdapter(activity, layout);
        }
        return openAd;
    }

    @Override
    public AbstractAdController getOpenAd(boolean create) {
        if (interstitialAd == null && create) {
            interstitialAd = new AppOpenAdapter(activity, layout);
        }
        return interstitialAd;
    }

    @Override
    public void releaseAll() {
        super.releaseAll();
        instance = null;
    }

    @Override
    public void initSdk(final Activity activity, final AdInfoData data, final RelativeLayout container) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check runs on the UI thread. Missing data or an empty app id returns without
                // setting the flag, so a later call can try again.
                if (initialized) {
                    return;
                }
                if (data == null || TextUtils.isEmpty(data.getAdId())) {
                    return;
                }
                TikTokAdManager.this.activity = activity;
                TikTokAdManager.this.layout = container;
                String appId = getPart(2, 0, data.getAdId());

                if (TextUtils.isEmpty(appId)) {
                    return;
                }
                // The flag is set before PAGSdk.init, so another initSdk will not start a second
                // init while the first is still running.
                initialized = true;

                PAGConfig pagConfig;

                if (Policy.IsInEu()){
                    pagConfig = new PAGConfig.Builder()
                            .appId(appId)
                            .useTextureView(true)
                            .setGDPRConsent(Policy.personalAds() ? 1 : 0)
                            .debugLog(AdRemoteConfig.sdkConfig.isDebug())
                            .build();
                }else {
                    pagConfig = new PAGConfig.Builder()
                            .appId(appId)
                            .useTextureView(true)
                            .setGDPRConsent(0)
                            .debugLog(AdRemoteConfig.sdkConfig.isDebug())
                            .build();
                }

                // Both init callbacks ignore the result, so initialized stays true even after a
                // failure.
                PAGSdk.init(activity, pagConfig, new PAGSdk.PAGInitCallback() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void fail(int code, String msg) {
                    }
                });
            }
        });
    }
}
