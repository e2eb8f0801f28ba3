/*
 * Singleton that starts the InMobi SDK and lazily builds InMobi's open, reward, interstitial and
 * banner controllers. initSdk takes the app id from part 0 of the ad id and sets initialized. It
 * then uses the static AdRemoteConfig.adEnabled flag so that InMobiSdk.init runs only when that
 * flag was not already set. Consent JSON built from the user's region is passed to init, whose
 * callback only logs the outcome. releaseAll clears the singleton.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.custom.policy.Policy;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiAdapter extends BaseSdkAdapter {

    public static InMobiAdapter instance;
    public static InMobiAdapter getInstance() {
        if (instance == null) {
            instance = new InMobiAdapter();
        }
        return instance;
    }

    @Override
    public void initSdk(Activity activity, AdInfoData adInfo, RelativeLayout bannerLayout) {
        if (!initialized && adInfo != null && !TextUtils.isEmpty(adInfo.getAdId())) {
            this.activity = activity;
            this.layout = bannerLayout;
            int pos = 0;
            String appId = getPart(2, pos, adInfo.getAdId());
            // An empty app id returns before initialized is set, leaving room for a retry.
            if (TextUtils.isEmpty(appId)) return;
            initialized = true;
            // If the shared flag is already true, initialized stays true but no InMobi init
            // happens.
            if (AdRemoteConfig.adEnabled) return;
            AdRemoteConfig.adEnabled = true;
            JSONObject consentObject = new JSONObject();
            try {
                // EU users get a single partner consent key taken from personalAds; others get
                // three fixed keys. A JSONException is only printed, and init still runs with
                // whatever keys were added.
                if (Policy.IsInEu()) {
                    //User's GDPR consent for Partner
                    consentObject.put("partner_gdpr_consent_available", Policy.personalAds());
                } else {
                    //User's GDPR consent for InMobi
                    consentObject.put("gdpr_consent_available", true);
                    consentObject.put("gdpr", "0");
                    consentObject.put("gdpr_consent", "<< consent in IAB format >>");
                }
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
            InMobiSdk.init(activity, appId, consentObject, new SdkInitializationListener() {
                @Override
                public void onInitializationComplete(Error error) {
                    // A non-null error is logged with its message; success is logged too, and
                    // nothing else depends on either.
                    if (null != error) {
                        AdLogger2.logDebugDefault("InMobi Init failed -" + error.getMessage());
                    } else {
                        AdLogger2.logDebugDefault("InMobi Init Successful");
                    }
                }
            });
        }
    }

    @Override
    public String getSdkName() {
        return "inmobibid";
    }

    @Override
    public AbstractAdController getOpenAd(boolean init) {
        // Each controller stays null until first requested with init true, then is cached.
        if (interstitialAd == null && init) {
            interstitialAd = new AppOpenAdProviderAlt(this.activity, this.layout);
        }
        return interstitialAd;
    }

    @Override
    public AbstractAdController getRewardAd(boolean init) {
        if (openAd == null && init) {
            openAd = new InMobiInterstitialAdapter2(this.activity, this.layout);
        }
        return openAd;
    }

    @Override
    public AbstractAdController getInterstitialAd(boolean init) {
        if (rewardAd == null && init) {
            rewardAd = new InMobiInterstitialAdapter(this.activity, this.layout);
        }
        return rewardAd;
    }

    @Override
    public AbstractAdController getBannerAd(boolean init) {
        if (bannerAd == null && init) {
            bannerAd = new InMobiBannerAdapter(this.activity, this.layout);
        }
        return bannerAd;
    }

    @Override
    public void releaseAll() {
        super.releaseAll();
        // Clears the singleton after the base release, so getInstance builds a fresh adapter.
        instance = null;
    }
}
