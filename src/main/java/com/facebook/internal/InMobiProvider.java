/*
 * Starts the InMobi SDK as one ad source under the shared adapter base and hands out one cached
 * controller per supported format. initSdk takes the placement id from the configured ad id,
 * builds a consent JSON that depends on whether the user is in the EU, sets the publisher-provided
 * unified id, then calls InMobiSdk.init, whose callback only logs the outcome. Initialisation is
 * guarded both per instance and by the static AdRemoteConfig.adEnabled flag.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.custom.policy.Policy;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.calbetor.lib.base.LocalDataManger;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiProvider extends BaseSdkAdapter {

    public static InMobiProvider instance;

    /**
     * Creates the shared instance on first use; releaseAll clears it so a later call creates a new
     * one.
     */
    public static InMobiProvider getInstance() {
        if (instance == null) {
            instance = new InMobiProvider();
        }
        return instance;
    }

    @Override
    public void initSdk(Activity activity, AdInfoData adInfoData, RelativeLayout relativeLayout) {
        if (initialized || adInfoData == null || TextUtils.isEmpty(adInfoData.getAdId())) {
            return;
        }
        this.activity = activity;
        this.layout = relativeLayout;
        // The placement id is derived from the ad id by getPart; if it comes back empty the method
        // returns before setting initialized, so a later call can try again.
        String placementId = getPart(2, 0, adInfoData.getAdId());
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        // The provider counts as initialized even when the SDK start below is skipped because
        // adEnabled is already set.
        initialized = true;
        if (AdRemoteConfig.adEnabled) {
            return;
        }
        AdRemoteConfig.adEnabled = true;
        JSONObject consent = new JSONObject();
        try {
            // Users in the EU report only whether personal ads are allowed; everyone else gets
            // fixed values marking consent available and GDPR as not applicable.
            if (Policy.IsInEu()) {
                consent.put("partner_gdpr_consent_available", Policy.personalAds());
            } else {
                consent.put("gdpr_consent_available", true);
                consent.put("gdpr", "0");
                consent.put("gdpr_consent", "<< consent in IAB format >>");
            }
        } catch (JSONException exception) {
            // A JSON failure is only printed, and init still runs with whatever keys were put
            // before it.
            exception.printStackTrace();
        }
        // The unified id is set before init so the SDK has it from the start.
        InMobiProvider.setUnifiedId();
        InMobiSdk.init(activity, placementId, consent, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                // The callback only logs; a failed init changes no state here.
                if (error != null) {
                    AdLogger2.logDebugDefault("InMobi Init failed -" + error.getMessage());
                } else {
                    AdLogger2.logDebugDefault("InMobi Init Successful");
                }
            }
        });
    }

    @Override
    public String getSdkName() {
        return "inmobi";
    }

    @Override
    public AbstractAdController getBannerAd(boolean create) {
        // Each getter creates its controller once, only when create is true, and otherwise returns
        // the cached one, which may be null.
        if (bannerAd == null && create) {
            bannerAd = new BannerAdActivity(activity, layout);
        }
        return bannerAd;
    }
    @Override
    public AbstractAdController getOpenAd(boolean create) {
        if (interstitialAd == null && create) {
            interstitialAd = new OpenSplashAdapter(activity, layout);
        }
        return interstitialAd;
    }

    @Override
    public AbstractAdController getRewardAd(boolean create) {
        if (openAd == null && create) {
            openAd = new InMobiInterstitialAdapter4(activity, layout);
        }
        return openAd;
    }

    @Override
    public AbstractAdController getInterstitialAd(boolean create) {
        if (rewardAd == null && create) {
            rewardAd = new InMobiInterstitialAdapter3(activity, layout);
        }
        return rewardAd;
    }

    /**
     * Sends the locally stored UID2 token under the "uidapi.com" key; any exception, including
     * from reading the token, is swallowed.
     */
    public static void setUnifiedId() {
        try {
            JSONObject object = new JSONObject();
            object.put("uidapi.com", LocalDataManger.getInstance().getUid2Token());
            InMobiSdk.setPublisherProvidedUnifiedId(object);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void releaseAll() {
        super.releaseAll();
        instance = null;
    }
}
