/*
 * A singleton manager hands out AdMob-mediated ad objects for the banner, interstitial, rewarded
 * and native slots, creating each one lazily. On its first successful initialize it sends the
 * user's personal-ads choice from Policy to the privacy API of each mediated network, then starts
 * MobileAds. The ad getters pass on the activity and layout that initialize stores, so initialize
 * should run before them. reset clears the shared instance, so the next getInstance call builds a
 * fresh manager. createAdRequest builds AdMob requests that carry the same consent choice as
 * network extras.
 */
package com.facebook.internal;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.privacy.model.CCPA;
import com.chartboost.sdk.privacy.model.GDPR;
import com.custom.policy.Policy;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ironsource.mediationsdk.IronSource;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBApplicationInfo;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.ads.VunglePrivacySettings;

import io.bidmachine.BidMachine;

import java.net.MalformedURLException;
import java.net.URL;

public class AdMobNetworkManager extends AdNetworkManager {
    /**
     * Created on demand by getInstance and set back to null by reset.
     */
    public static AdMobNetworkManager instance;
    /**
     * Guards the one-time OpenWrap store URL setup, separately from setUp. It is set as soon as a
     * store URL exists, even if parsing that URL then fails.
     */
    public boolean initialized = false;

    public static AdMobNetworkManager getInstance() {
        if (instance == null) {
            instance = new AdMobNetworkManager();
        }
        return instance;
    }

    @Override
    public BaseAd getBannerAd(boolean reloadBefore) {
        // The ad is created only when the caller asks for a reload and none is cached. With
        // reloadBefore false, a missing ad comes back as null.
        if (bannerAd == null && reloadBefore) {
            bannerAd = new AdMobInterstitialAdapter(activity, layout);
        }
        return bannerAd;
    }

    @Override
    public BaseAd getInterstitialAd(boolean reloadBefore) {
        if (interstitialAd == null && reloadBefore) {
            interstitialAd = new AdMobInterstitialAd(activity, layout);
        }
        return interstitialAd;
    }

    @Override
    public BaseAd getRewardedAd(boolean reloadBefore) {
        if (rewardedAd == null && reloadBefore) {
            rewardedAd = new AdMobRewardedAd(activity, layout);
        }
        return rewardedAd;
    }

    @Override
    public String getNetworkName() {
        return "admobmediation";
    }

    @Override
    public void reset() {
        super.reset();
        instance = null;
    }

    @Override
    public void initialize(Activity activity, AdConfig config, RelativeLayout layout) {
        // setUp is set only at the very end. An early return for a missing config or ad unit id
        // therefore leaves the manager open to a later initialize with a valid config.
        if (setUp) {
            return;
        }
        if (config == null || TextUtils.isEmpty(config.getAdUnitId())) {
            return;
        }
        this.activity = activity;
        this.layout = layout;
        if (!initialized && !TextUtils.isEmpty(AdConstants.storeUrl)) {
            initialized = true;
            POBApplicationInfo appInfo = new POBApplicationInfo();
            try {
                // A malformed store URL is only printed. The application info is still registered,
                // just without a store URL.
                appInfo.setStoreURL(new URL(AdConstants.storeUrl));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            OpenWrapSDK.setApplicationInfo(appInfo);
        }
        // Every network below gets the same Policy.personalAds() result, which is read again at
        // each call.
        AppLovinPrivacySettings.setHasUserConsent(Policy.personalAds(), this.activity);
        // doNotSell is fixed at false, so AppLovin, IronSource and MBridge are all told the user
        // has not opted out of sale or tracking.
        boolean doNotSell = false;
        AppLovinPrivacySettings.setDoNotSell(doNotSell, activity);
        Chartboost.addDataUseConsent(activity, new GDPR(Policy.personalAds() ? GDPR.GDPR_CONSENT.BEHAVIORAL : GDPR.GDPR_CONSENT.NON_BEHAVIORAL));
        Chartboost.addDataUseConsent(activity, new CCPA(Policy.personalAds() ? CCPA.CCPA_CONSENT.OPT_IN_SALE : CCPA.CCPA_CONSENT.OPT_OUT_SALE));
        InneractiveAdManager.setGdprConsent(Policy.personalAds());
        InneractiveAdManager.setUSPrivacyString("1YNN");
        IronSource.setConsent(Policy.personalAds());
        IronSource.setMetaData("do_not_sell", String.valueOf(doNotSell));
        VunglePrivacySettings.setGDPRStatus(Policy.personalAds(), null);
        VunglePrivacySettings.setCCPAStatus(true);
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        // MBridge takes consent as an int: 1 with personal ads, 0 without.
        sdk.setConsentStatus(this.activity, Policy.personalAds() ? 1 : 0);
        sdk.setDoNotTrackStatus(doNotSell);
        // Unity metadata is written through a new MetaData object for each key, and each one is
        // committed before the next key is set.
        MetaData metaData = new MetaData(activity);
        metaData.set("privacy.consent", Policy.personalAds());
        metaData.commit();
        metaData = new MetaData(activity);
        metaData.set("gdpr.consent", Policy.personalAds());
        metaData.commit();
        metaData = new MetaData(activity);
        metaData.set("pipl.consent", Policy.personalAds());
        metaData.commit();
        // With personal ads the privacy mode is "none". Without them it is "mixed", plus the
        // user.nonbehavioral flag.
        if (Policy.personalAds()) {
            metaData = new MetaData(activity);
            metaData.set("privacy.mode", "none");
            metaData.commit();
        } else {
            metaData = new MetaData(activity);
            metaData.set("privacy.mode", "mixed");
            metaData.commit();
            metaData = new MetaData(activity);
            metaData.set("user.nonbehavioral", true);
            metaData.commit();
        }
        BidMachine.setConsentConfig(Policy.personalAds(), null);
        BidMachine.setSubjectToGDPR(Policy.personalAds());
        BidMachine.setCoppa(Policy.personalAds());
        // The completion callback is empty, so nothing waits for initialization to finish, and
        // setUp is marked as soon as the call is issued.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        setUp = true;
    }

    @Override
    public BaseAd getNativeAd(boolean reloadBefore) {
        if (nativeAd == null && reloadBefore) {
            nativeAd = new AdMobNativeAd(activity, layout);
        }
        return nativeAd;
    }

    /**
     * Without personal-ads consent, the AdMob extras carry npa and rdp set to "1". With consent,
     * an empty extras bundle is attached.
     */
    public static AdRequest createAdRequest() {
        Bundle extras = new Bundle();
        if (!Policy.personalAds()) {
            extras.putString("npa", "1");
            extras.putString("rdp", "1");
        }
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }
}
