/*
 * Starts the Chartboost SDK once, using an app id and signature taken from the first two
 * "$"-separated parts of the ad id, and afterwards serves one cached controller per ad format from
 * a lazily created singleton. initSdk records the activity and layout that the getters hand to new
 * controllers, so it has to run first. The privacy consent values are registered before the SDK is
 * started, and both come from Policy.personalAds(). releaseAll clears the singleton so that the
 * next getInstance starts from scratch.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.StartError;
import com.chartboost.sdk.privacy.model.CCPA;
import com.chartboost.sdk.privacy.model.GDPR;
import com.custom.policy.Policy;

public class ChartboostAdapter extends BaseSdkAdapter {
    public static ChartboostAdapter instance;

    public static ChartboostAdapter getInstance() {
        if (instance == null)
            instance = new ChartboostAdapter();
        return instance;
    }

    @Override
    public void initSdk(Activity activity, AdInfoData adInfo, RelativeLayout parentLayout) {
        if (!initialized && adInfo != null) {
            if (!TextUtils.isEmpty(adInfo.getAdId())) {
                this.activity = activity;
                layout = parentLayout;
                // Ad id holds "appId$appSignature$..."
                String[] adsIds = adInfo.getAdId().split("\\$");
                // An id with fewer than three parts, for example "app$sig", is replaced by an
                // array of three nulls, so the emptiness check below returns without initializing.
                if (adsIds == null || adsIds.length < 3) {
                    adsIds = new String[3];
                }
                if (TextUtils.isEmpty(adsIds[0]) || TextUtils.isEmpty(adsIds[1])) {
                    return;
                }
                // Initialization is marked done only after both the app id and the signature are
                // present; until then, later calls may retry.
                initialized = true;
                // One personalAds value drives both consents: true gives behavioral GDPR consent
                // and opt-in CCPA sale, false gives non-behavioral consent and opt-out.
                Chartboost.addDataUseConsent(activity, new GDPR(Policy.personalAds() ? GDPR.GDPR_CONSENT.BEHAVIORAL : GDPR.GDPR_CONSENT.NON_BEHAVIORAL));
                Chartboost.addDataUseConsent(activity, new CCPA(Policy.personalAds() ? CCPA.CCPA_CONSENT.OPT_IN_SALE : CCPA.CCPA_CONSENT.OPT_OUT_SALE));
                // The start callback ignores its error, so a failed start only shows up later,
                // when ads fail to load.
                Chartboost.startWithAppId(activity, adsIds[0], adsIds[1], new StartCallback() {
                    @Override
                    public void onStartCompleted(StartError startError) {

                    }
                });
            }
        }
    }

    @Override
    public String getSdkName() {
        return "chartboost";
    }

    @Override
    public AbstractAdController getOpenAd(boolean needNew) {
        if (interstitialAd == null && needNew)
            interstitialAd = new OpenAdSlotBackup(activity, layout);
        return interstitialAd;
    }

    @Override
    public AbstractAdController getRewardAd(boolean needNew) {
        if (openAd == null && needNew)
            openAd = new RewardedChartboostAdapter(activity, layout);
        return openAd;
    }

    @Override
    public AbstractAdController getInterstitialAd(boolean needNew) {
        if (rewardAd == null && needNew)
            rewardAd = new ChartboostInterstitialAdapter(activity, layout);
        return rewardAd;
    }

    @Override
    public void releaseAll() {
        super.releaseAll();
        // Clearing the instance lets getInstance build a new, uninitialized adapter.
        if (instance != null)
            instance = null;
    }

    @Override
    public AbstractAdController getBannerAd(boolean needNew) {
        if (bannerAd == null && needNew)
            bannerAd = new ChartboostBannerController(activity, layout);
        return bannerAd;
    }
}
