/*
 * Wires the Google Mobile Ads SDK into the shared adapter framework as one lazily created,
 * process-wide mediation adapter. onConfigLoaded records the interstitial and rewarded ad unit
 * ids. initSdk, which runs once per instance, pushes the current personalised-ads decision from
 * Policy into each bundled network's consent API, then initializes Mobile Ads and, when that
 * finishes, starts preloading the recorded units. Every ad request made here, including the
 * preload ones, comes from buildAdRequest, so all networks see the same consent extras. The get…Ad
 * methods hand out format-specific controllers that are created on first demand and cached in
 * fields inherited from BaseSdkAdapter.
 */
package com.facebook.internal;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;
import com.amazon.admob_adapter.APSAdMobCustomEvent;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdUtil;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.privacy.model.CCPA;
import com.chartboost.sdk.privacy.model.GDPR;
import com.custom.policy.Policy;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import com.ironsource.mediationsdk.IronSource;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBApplicationInfo;
import com.reklamup.ads.admob.AdmobCustomEventBanner;
import com.reklamup.ads.admob.AdmobCustomEventInterstitial;
import com.reklamup.ads.admob.AdmobCustomEventRewarded;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.ads.VunglePrivacySettings;

import io.bidmachine.BidMachine;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdMobMediation extends BaseSdkAdapter {
    /**
     * Single shared adapter, set by getInstance and cleared by releaseAll, so the next getInstance
     * builds a fresh one with its per-instance flags reset.
     */
    public static AdMobMediation instance;
    /**
     * Per-instance guard so the store URL is handed to OpenWrap only once for each adapter
     * instance.
     */
    public boolean storeUrlSet = false;
    /**
     * Interstitial ad unit id from onConfigLoaded; while it is empty, no interstitial preload is
     * requested.
     */
    public String interstitialPlacement = "";
    public String rewardPlacement = "";

    /**
     * Builds a request whose consent extras reach AdMob, the three custom-event adapters and the
     * APS adapter. When Policy.personalAds() is false, npa=1 and rdp=1 ask for non-personalised
     * ads and restricted data processing; otherwise the bundle starts empty. APS bid keys are
     * added only for banner (fixed at 320x50), interstitial and rewarded types, and any other type
     * gets the consent extras alone.
     */
    public static AdRequest buildAdRequest(AdTypeUtils.AdType type) {
        Bundle extras = new Bundle();
        if (!Policy.personalAds()) {
            extras.putString("npa", "1");
            extras.putString("rdp", "1");
        }

        AdRequest.Builder builder = new AdRequest.Builder();
        /* Build admob adapter*/
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        /* Build custom adapter*/
        builder.addNetworkExtrasBundle(AdmobCustomEventBanner.class, extras);
        builder.addNetworkExtrasBundle(AdmobCustomEventRewarded.class, extras);
        builder.addNetworkExtrasBundle(AdmobCustomEventInterstitial.class, extras);
        /* Build Amazon bidResponse adapter*/
        if (AdTypeUtils.AdType.ETBanner == type) {
            extras.putAll(DTBAdUtil.createAdMobBannerRequestBundle(AdRemoteConfig.applovinApsBanner, 320, 50));
        } else if (AdTypeUtils.AdType.ETInterstitial == type) {
            extras.putAll(DTBAdUtil.createAdMobInterstitialRequestBundle(AdRemoteConfig.applovinApsInter));
        } else if (AdTypeUtils.AdType.ETRewardVideo == type) {
            extras.putAll(DTBAdUtil.createAdMobInterstitialVideoRequestBundle(AdRemoteConfig.applovinApsReward));
        }
        builder.addNetworkExtrasBundle(APSAdMobCustomEvent.class, extras);

        return builder.build();

    }

    public static AdMobMediation getInstance() {
        if (instance == null) {
            instance = new AdMobMediation();
        }

        return instance;
    }

    /**
     * Returns the lower-case name of the network that filled the ad, or null when no adapter
     * loaded. For custom events the instance name is used up to its first underscore, so
     * "Foo_Banner" gives "foo"; a name with no underscore is returned whole.
     */
    public static String getSourceName(ResponseInfo responseInfo) {
        AdapterResponseInfo loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
        if (loadedAdapterResponseInfo == null) {
            return null;
        }

        if ("Custom Event".equals(loadedAdapterResponseInfo.getAdSourceName())) {
            String instanceName = loadedAdapterResponseInfo.getAdSourceInstanceName().toLowerCase();
            int underscore = instanceName.indexOf("_");
            return underscore < 0 ? instanceName : instanceName.substring(0, underscore);
        }

        return loadedAdapterResponseInfo.getAdSourceName().toLowerCase();
    }

    @Override
    public String getSdkName() {
        return "admobmediation";
    }

    @Override
    public AbstractAdController getOpenAd(boolean must) {
        if (interstitialAd == null && must) {
            interstitialAd = new AdMobAppOpenAdapter(activity, layout);
        }
        return interstitialAd;
    }

    @Override
    public AbstractAdController getRewardAd(boolean must) {
        if (openAd == null && must) {
            openAd = new AdmobRewardedAdapter(activity, layout);
        }
        return openAd;
    }

    @Override
    public AbstractAdController getInterstitialAd(boolean must) {
        if (rewardAd == null && must) {
            rewardAd = new AdMobInterstitialAdapter(activity, layout);
        }
        return rewardAd;
    }

    @Override
    public void releaseAll() {
        super.releaseAll();
        // Dropping the singleton makes the next getInstance build a fresh adapter, so initSdk can
        // run again.
        instance = null;
    }

    @Override
    public void onConfigLoaded(AdInfoData info) {

        switch (info.getController()) {
            case ETInterstitial:
                interstitialPlacement = info.getAdId();
                break;
            case ETRewardVideo:
                rewardPlacement = info.getAdId();
                break;
            default:
                break;
        }
    }

    @Override
    public void initSdk(final Activity activity, AdInfoData info, RelativeLayout layout) {
        // Runs at most once per instance and only for a config with a non-empty ad id; otherwise
        // nothing is set, not even activity and layout.
        if (!initialized && info != null && !TextUtils.isEmpty(info.getAdId())) {
            this.activity = activity;
            this.layout = layout;
            /* AppLovin consent*/
            AppLovinPrivacySettings.setHasUserConsent(Policy.personalAds(), activity);
            AppLovinPrivacySettings.setDoNotSell(false, activity);

            /* init Aps*/
            if (!AdRegistration.isInitialized() && !TextUtils.isEmpty(AdRemoteConfig.applovinApsKey)) {
                AdRegistration.getInstance(AdRemoteConfig.applovinApsKey, activity);
                AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
                AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
            }

            /* Bidmachine consent*/
            BidMachine.setConsentConfig(Policy.personalAds(), null);
            BidMachine.setSubjectToGDPR(Policy.personalAds());
            BidMachine.setCoppa(Policy.personalAds());

            /* Chartboost consent*/
            Chartboost.addDataUseConsent(activity, new GDPR(Policy.personalAds() ? GDPR.GDPR_CONSENT.BEHAVIORAL : GDPR.GDPR_CONSENT.NON_BEHAVIORAL));
            Chartboost.addDataUseConsent(activity, new CCPA(Policy.personalAds() ? CCPA.CCPA_CONSENT.OPT_IN_SALE : CCPA.CCPA_CONSENT.OPT_OUT_SALE));
            /* Fyber consent*/
            InneractiveAdManager.setGdprConsent(Policy.personalAds());
            InneractiveAdManager.setUSPrivacyString("1YNN");
            /* inMobi consent*/
            try {
                JSONObject consent = new JSONObject();
                consent.put("gdpr_consent_available", true);
                consent.put("gdpr", "1");
                InMobiConsent.updateGDPRConsent(consent);
            } catch (Exception ignored) {
            }
            /* IronSource consent*/
            IronSource.setConsent(Policy.personalAds());
            IronSource.setMetaData("do_not_sell", "false");
            /* Vungle consent*/
            VunglePrivacySettings.setGDPRStatus(Policy.personalAds(), null);
            VunglePrivacySettings.setCCPAStatus(true);
            /* Mintegral consent*/
            MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
            sdk.setConsentStatus(activity, Policy.personalAds() ? 1 : 0);
            sdk.setDoNotTrackStatus(false);
            /* Pubmatic store url*/
            if (!storeUrlSet && !TextUtils.isEmpty(AdRemoteConfig.shopUrl)) {
                storeUrlSet = true;
                POBApplicationInfo appInfo = new POBApplicationInfo();

                try {
                    appInfo.setStoreURL(new URL(AdRemoteConfig.shopUrl));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                OpenWrapSDK.setApplicationInfo(appInfo);
            }
            /* unityAds consent*/
            final MetaData gdprMetaData = new MetaData(activity);
            gdprMetaData.set("privacy.consent", Policy.personalAds());
            gdprMetaData.set("gdpr.consent", Policy.personalAds());
            gdprMetaData.set("pipl.consent", Policy.personalAds());
            if (Policy.personalAds()) {
                gdprMetaData.set("privacy.mode", "none");
            } else {
                gdprMetaData.set("privacy.mode", "mixed");
                gdprMetaData.set("user.nonbehavioral", Boolean.TRUE);
            }
            gdprMetaData.commit();
            /*Init admob*/
            MobileAds.initialize(activity, initializationStatus -> {
                List<PreloadConfiguration> preloadConfigurations = new ArrayList<>();
                if (!TextUtils.isEmpty(interstitialPlacement)) {
                    preloadConfigurations.add(new PreloadConfiguration.Builder(interstitialPlacement, AdFormat.INTERSTITIAL)
                            .setBufferSize(2)
                            .setAdRequest(buildAdRequest(AdTypeUtils.AdType.ETInterstitial))
                            .build());
                }
                if (!TextUtils.isEmpty(rewardPlacement)) {
                    preloadConfigurations.add(new PreloadConfiguration.Builder(rewardPlacement, AdFormat.REWARDED)
                            .setBufferSize(2)
                            .setAdRequest(buildAdRequest(AdTypeUtils.AdType.ETRewardVideo))
                            .build());
                }
                if (!preloadConfigurations.isEmpty()) {
                    MobileAds.startPreload(activity, preloadConfigurations, new AdmobPreloadCallback());
                }
            });
            // Set right after the call rather than in the callback, so a second initSdk call
            // during initialization is ignored.
            initialized = true;
        }
    }

    @Override
    public AbstractAdController getBannerAd(boolean must) {
        if (bannerAd == null && must) {
            bannerAd = new GoogleBannerAdapter(activity, layout);
        }
        return bannerAd;
    }


}
