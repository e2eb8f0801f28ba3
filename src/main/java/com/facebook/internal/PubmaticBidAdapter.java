/*
 * Supplies PubMatic OpenWrap ad controllers through a shared instance that exists only when the
 * SDK class is present and AdRemoteConfig.shopUrl is set. initSdk sets the store URL as OpenWrap
 * application info once, on the UI thread. Each get*Ad method creates its controller lazily when
 * canLoad is true and returns the cached one afterwards; releaseAll clears the shared instance.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.calbetor.lib.base.Tools;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBApplicationInfo;

import java.net.MalformedURLException;
import java.net.URL;

public class PubmaticBidAdapter extends BaseSdkAdapter {

    public static BaseSdkAdapter instance;

    public static BaseSdkAdapter getInstance() {
        // Returns null while the OpenWrapSDK class cannot be found or the store URL is empty, so
        // callers must handle a missing adapter.
        if (null == instance && Tools.canGetClass("com.pubmatic.sdk.common.OpenWrapSDK")
                && !TextUtils.isEmpty(AdRemoteConfig.shopUrl)) {
            instance = new PubmaticBidAdapter();
        }
        return instance;
    }

    @Override
    public String getSdkName() {
        return "pubmaticbid";
    }

    @Override
    public AbstractAdController getOpenAd(boolean canLoad) {
        if (null == interstitialAd && canLoad) {
            interstitialAd = new OpenAdAltAdapter(activity, layout);
        }
        return interstitialAd;
    }

    @Override
    public AbstractAdController getRewardAd(boolean canLoad) {
        if (null == openAd && canLoad) {
            openAd = new PubmaticRewardedProvider(activity, layout);
        }
        return openAd;
    }

    @Override
    public AbstractAdController getInterstitialAd(boolean canLoad) {
        if (null == rewardAd && canLoad) {
            rewardAd = new PubMaticInterstitialAdapter(activity, layout);
        }
        return rewardAd;
    }

    @Override
    public void initSdk(Activity activity, AdInfoData adInfo, RelativeLayout layout) {
        // Activity and layout are stored before the UI-thread task runs, so the get*Ad methods can
        // build controllers with them.
        if (initialized || TextUtils.isEmpty(AdRemoteConfig.shopUrl)) {
            return;
        }
        this.activity = activity;
        this.layout = layout;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread, so two calls made before the task runs still
                // configure the SDK only once.
                if (!initialized) {
                    initialized = true;
                    POBApplicationInfo applicationInfo = new POBApplicationInfo();
                    try {
                        applicationInfo.setStoreURL(new URL(AdRemoteConfig.shopUrl));
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    OpenWrapSDK.setApplicationInfo(applicationInfo);
                }

            }
        });

    }

    @Override
    public void releaseAll() {
        super.releaseAll();
        // Clearing the shared instance lets getInstance check the SDK and URL again and build a
        // new adapter.
        instance = null;
    }

    @Override
    public AbstractAdController getBannerAd(boolean canLoad) {
        if (null == bannerAd && canLoad) {
            bannerAd = new PubMaticBannerAdapter2(activity, layout);
        }
        return bannerAd;
    }


}
