/*
 * Acts as the single shared setup point for the Amazon APS SDK and hands out lazily created ad
 * controllers. initSdk registers the SDK once, and only when ad info, its id and the app key taken
 * from that id are all non-empty. An early return leaves initialized false, so a later call can
 * retry. The get methods reuse the activity and layout stored by initSdk, and releaseAll drops the
 * shared instance.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.MRAIDPolicy;

public class AmazonBannerProvider extends BaseSdkAdapter {

    public static AmazonBannerProvider instance;

    public static AmazonBannerProvider getInstance() {
        if (instance == null) {
            instance = new AmazonBannerProvider();
        }
        return instance;
    }

    @Override
    public String getSdkName() {
        return "amazonaps";
    }

    @Override
    public void initSdk(Activity activity, AdInfoData adInfo, RelativeLayout rl) {
        if (initialized) {
            return;
        }
        if (adInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(adInfo.getAdId())) {
            return;
        }
        this.activity = activity;
        this.layout = rl;
        // The app key is taken from the ad id via getPart; when it is empty, nothing is
        // registered.
        String appKey = getPart(2,0,adInfo.getAdId());
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        AdRegistration.getInstance(appKey, this.activity);
        AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
        // Logging and test mode follow the remote debug flag.
        if (AdRemoteConfig.sdkConfig.isDebugEnabled()) {
            AdRegistration.enableLogging(true);
            AdRegistration.enableTesting(true);
        }
        PricePointTable.loadPricePoints();
        initialized = true;
    }

    @Override
    public AbstractAdController getOpenAd(boolean create) {
        // Open ads are cached in the interstitialAd field, while getInterstitialAd caches its
        // controller in rewardAd.
        if (interstitialAd == null && create) {
            interstitialAd = new AppOpenAdapter2(activity, layout);
        }
        return interstitialAd;
    }

    @Override
    public AbstractAdController getBannerAd(boolean create) {
        if (bannerAd == null && create) {
            bannerAd = new AmazonBannerAdapter(activity, layout);
        }
        return bannerAd;
    }

    @Override
    public AbstractAdController getInterstitialAd(boolean create) {
        if (rewardAd == null && create) {
            rewardAd = new AmazonInterstitialAdapter(activity, layout);
        }
        return rewardAd;
    }

    @Override
    public void releaseAll() {
        super.releaseAll();
        instance = null;
    }
}
