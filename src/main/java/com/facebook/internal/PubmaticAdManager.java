/*
 * Lazily created singleton manager for the PubMatic OpenWrap SDK. getInstance creates it only when
 * the SDK class is present and a store URL is configured; otherwise it returns null. initSdk runs
 * once: it stores the activity and layout, then on the UI thread sets the store URL and UID2 id on
 * the SDK. The get methods build reward, interstitial, open and banner controllers from those
 * stored fields, and releaseAll clears the instance so the next getInstance builds a new one.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.calbetor.lib.base.LocalDataManger;
import com.calbetor.lib.base.Tools;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBApplicationInfo;
import com.pubmatic.sdk.common.models.POBExternalUserId;

import java.net.MalformedURLException;
import java.net.URL;

public class PubmaticAdManager extends BaseSdkAdapter {

    public static BaseSdkAdapter instance;


    public static BaseSdkAdapter getInstance() {
        if (instance == null) {
            // Both checks run before any OpenWrap type is touched, and they repeat on each call
            // while instance is null.
            if (!Tools.canGetClass("com.pubmatic.sdk.common.OpenWrapSDK")) {
                return instance;
            }
            if (TextUtils.isEmpty(AdRemoteConfig.shopUrl)) {
                return instance;
            }
            instance = new PubmaticAdManager();
        }
        return instance;
    }

    @Override
    public String getSdkName() {
        return "pubmatic";
    }


    @Override
    public void initSdk(Activity activity, AdInfoData data, final RelativeLayout layout) {
        // initialized is set before the UI-thread work, so a second call returns even if that work
        // hasn't run yet; an empty store URL leaves it false.
        if (this.initialized) {
            return;
        }
        if (TextUtils.isEmpty(AdRemoteConfig.shopUrl)) return;
        this.initialized = true;
        this.activity = activity;
        this.layout = layout;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                POBApplicationInfo applicationInfo = new POBApplicationInfo();
                // A malformed URL is only printed, and the app info is still set, without a store
                // URL.
                try {
                    applicationInfo.setStoreURL(new URL(AdRemoteConfig.shopUrl));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                OpenWrapSDK.setApplicationInfo(applicationInfo);
                registerUid2();
            }
        });
    }

    @Override
    public AbstractAdController getRewardAd(boolean create) {
        // Each controller gets activity and layout as they are at creation time; calling this
        // before initSdk passes nulls.
        if (this.rewardAd == null && create) {
            this.rewardAd = (new RewardedAdController(activity, layout));
        }
        return this.rewardAd;
    }

    @Override
    public AbstractAdController getInterstitialAd(boolean create) {
        if (this.interstitialAd == null && create) {
            this.interstitialAd = (new PubmaticInterstitial(activity, layout));
        }
        return this.interstitialAd;
    }

    @Override
    public AbstractAdController getOpenAd(boolean create) {
        if (this.openAd == null && create) {
            this.openAd = new OpenAdController2(activity, layout);
        }
        return this.openAd;
    }

    @Override
    public AbstractAdController getBannerAd(boolean create) {
        if (this.bannerAd == null && create) {
            bannerAd = new PubMaticBannerAdapter(activity, layout);
        }
        return this.bannerAd;
    }

    @Override
    public void releaseAll() {
        super.releaseAll();
        instance = null;
    }


    public static void registerUid2() {
        // Registers the UID2 token from local data under the source "uidapi.com"; this runs on
        // every successful init.
        OpenWrapSDK.addExternalUserId(new POBExternalUserId("uidapi.com", LocalDataManger.getInstance().getUid2Token()));
    }
}
