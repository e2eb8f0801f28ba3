/*
 * Lazily created singleton adapter that sets the RixEngine SDK's privacy flags from Policy and
 * initialises the SDK from a dollar-separated ad ID. It then hands out lazily created ad
 * controllers for each format. initSdk runs its body at most once until releaseAll clears the flag
 * and the singleton. The controllers are built with the activity and layout stored by initSdk,
 * which stay null if it returned early.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.custom.policy.Policy;
import com.rixengine.api.DravaVoSDK;
import com.rixengine.api.AlxSdkInitCallback;

public class AlgorixAdManager extends BaseSdkAdapter {
    public static AlgorixAdManager instance;

    public static AlgorixAdManager getInstance() {
        if (instance == null) {
            instance = new AlgorixAdManager();
        }
        return instance;
    }

    @Override
    public void initSdk(Activity activity, AdInfoData adInfoData, RelativeLayout relativeLayout) {
        // initialized is set before the ad ID is checked, so an empty or malformed ID still makes
        // later calls return here until releaseAll.
        if (initialized) {
            return;
        }
        initialized = true;
        this.activity = activity;
        this.layout = relativeLayout;
        if (adInfoData != null) {
            if (TextUtils.isEmpty(adInfoData.getAdId())) {
                return;
            }
            // The ID must split on $ into exactly four parts, e.g. "app$token$placement$x"; the
            // fourth part is not read. String.split drops trailing empty parts, so "a$b$c$" gives
            // 3 and is rejected.
            if (adInfoData.getAdId().split("\\$").length != 4) {
                return;
            }
            // One personalAds answer drives the GDPR flag (set only inside the EU), the
            // below-consent-age flag and the consent string "1" or "0".
            boolean isAdult = Policy.personalAds();
            if (Policy.IsInEu()) {
                DravaVoSDK.setSubjectToGDPR(isAdult);
            }            
            DravaVoSDK.setBelowConsentAge(!isAdult);
            DravaVoSDK.setUserConsent(isAdult ? "1" : "0");
            DravaVoSDK.subjectToUSPrivacy("1YNN");
            String appId = "";
            String token = "";
            // Fixed RTB endpoint, passed as the SDK's host argument.
            String PlacementIdAPI = "https://raftingadx.svr.rixengine.com/rtb";
            String placement = "";
            String[] arr = adInfoData.getAdId().split("\\$");
            // Always true after the exact-length check above.
            if (arr.length >= 4) {
                appId = arr[0];
                token = arr[1];
                placement = arr[2];
            }
            // Init is skipped when any of the first three parts is empty, e.g.
            // "$token$placement$x", or when the SDK already reports itself initialised.
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(placement) && !DravaVoSDK.isSDKInit()) {
                DravaVoSDK.init(activity.getApplicationContext(), PlacementIdAPI, appId, token, placement, new AlxSdkInitCallback() {
                    @Override
                    public void onInit(boolean b, String s) {
                        // The same message is logged whatever the boolean result.
                        AdLogger2.logDebugDefault("algorix init success.s=" + s);
                    }
                });
            }
        }
    }

    @Override
    public String getSdkName() {
        return "algorixbid";
    }

    @Override
    public AbstractAdController getOpenAd(boolean isCreate) {
        if (interstitialAd == null && isCreate) {
            interstitialAd = new OpenAdController(activity, layout);
        }
        return interstitialAd;
    }

    @Override
    public AbstractAdController getRewardAd(boolean isCreate) {
        if (openAd == null && isCreate) {
            openAd = new RewardVideoAd2(activity, layout);
        }
        return openAd;
    }

    @Override
    public AbstractAdController getInterstitialAd(boolean isCreate) {
        if (rewardAd == null && isCreate) {
            rewardAd = new InterstitialAdController(activity, layout);
        }
        return rewardAd;
    }

    @Override
    public void releaseAll() {
        super.releaseAll();
        // Clearing instance makes the next getInstance build a fresh adapter.
        this.initialized = false;
        instance = null;
    }

    @Override
    public AbstractAdController getBannerAd(boolean isCreate) {
        if (bannerAd == null && isCreate) {
            bannerAd = new AlxBannerAdapter(activity, layout);
        }
        return bannerAd;
    }
}
