package com.facebook.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.custom.policy.GoogleCMP;
import com.custom.policy.Policy;
import com.evreNix.utils.AdTypeUtils.AdType;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.ResponseInfo;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenbevio.csharp.AdsBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The Google providers (AdMob mediation, AdMob, full AdMob, Google Ad Manager) serve every format they
 * create through the mediation as Unity calls AdsBridge; then their own rules (paid price, consent).
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleAdsTest extends AdJobTestSupport {

    @Test
    public void admobMediation() throws Exception {
        servesFormats("admobmediation", true, true, false);
    }

    @Test
    public void admob() throws Exception {
        servesFormats("admob", true, true, true);
    }

    @Test
    public void fullAdmobServesItsNativeBanner() throws Exception {
        servesFormats("fulladmob", false, false, false);
    }

    @Test
    public void googleAdManager() throws Exception {
        servesFormats("googlead", true, true, true);
    }

    /** The preloaded AdMob ad reports the price of its paid event (1000 micros = 1.0), not the configured ecpm. */
    @Test
    public void admobMediationReportsThePaidPrice() throws Exception {
        startAds(ads("interstitial", entry("admobmediation", "pool-inter", 6.0)));
        ready("interstitial", AdsBridge::isInterstitialReady);
        AdsBridge.showInterstitialAD("level_end");
        settle();
        assertEquals(1.0, controller("admobmediation", AdType.ETInterstitial).price, 1e-9);
        assertEquals(0.001, lastImpressionValue(), 1e-9);
    }

    /** A custom event is named by its instance name up to the first underscore, or whole when it has none. */
    @Test
    public void customEventIsNamedByItsInstance() {
        assertEquals("net", AdMobMediation.getSourceName(new ResponseInfo("r", new AdapterResponseInfo("Custom Event", "Net_Open"))));
        assertEquals("net", AdMobMediation.getSourceName(new ResponseInfo("r", new AdapterResponseInfo("Custom Event", "Net"))));
    }

    /**
     * Without personal-ads consent the AdMob requests ask for non-personalised ads and the mediated SDKs are told;
     * GoogleCMP runs at init and hands the stored TCF values on to Adjust.
     */
    @Test
    public void consentIsPassedOn() throws Exception {
        Policy.setUserAge(activity, false);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        sp.edit().putString("IABTCF_TCString", "TC-1").putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_SpecialFeaturesOptIns", "0").commit();
        Adjust.thirdPartySharings.clear();
        startAds(ads("banner", entry("admobmediation", "consent-banner", 1.0)));
        waitFor("DMA sent to Adjust", () -> !Adjust.thirdPartySharings.isEmpty());

        Bundle extras = AdMobMediation.buildAdRequest(AdType.ETBanner).getNetworkExtrasBundle(AdMobAdapter.class);
        assertEquals("1", extras.getString("npa"));
        assertEquals("1", extras.getString("rdp"));
        assertFalse(AppLovinPrivacySettings.hasUserConsent());
        Map<String, String> dma = Adjust.thirdPartySharings.get(0).granularOptions.get("google_dma");
        assertEquals("1", dma.get("eea"));
        assertEquals("0", dma.get("npa"));
        assertEquals("1", dma.get("ad_user_data"));
        assertEquals("TC-1", GoogleCMP.purposeConsents);
    }

    /** Unity polls readiness while the mediation timer ticks (a poll that finds nothing ready queues a load). */
    private void ready(String what, java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 30 && !condition.getAsBoolean(); i++) {
            tick(1);
        }
        waitFor(what, condition);
    }

    private double lastImpressionValue() {
        double value = -1;
        for (FirebaseAnalytics.Event e : FirebaseAnalytics.getInstance(activity).events) {
            if ("ad_impression".equals(e.name)) {
                value = e.params.getDouble("value");
            }
        }
        return value;
    }

    /** Each format the provider creates loads and shows; each show reaches the ad analytics. */
    private void servesFormats(String channel, boolean fullScreen, boolean open, boolean inGame) throws Exception {
        JSONObject ads = ads("banner", entry(channel, channel + "-banner", 1.0));
        if (fullScreen) {
            ads.put("interstitial", new JSONArray().put(entry(channel, channel + "-inter", 2.0)));
            ads.put("rewardvideo", new JSONArray().put(entry(channel, channel + "-video", 2.0)));
        }
        if (open) {
            ads.put("open", new JSONArray().put(entry(channel, channel + "-open", 2.0)));
        }
        if (inGame) {
            ads.put("ingame", new JSONArray().put(entry(channel, channel + "-ingame", 2.0)));
        }
        startAds(ads);
        int shown = 0;
        if (fullScreen) {
            ready("interstitial", AdsBridge::isInterstitialReady);
            AdsBridge.showInterstitialAD("level_end");
            settle();
            assertEquals(++shown, impressions());
            ready("rewarded video", AdsBridge::isRewardVideoReady);
            AdsBridge.showRewardVideo("double_coins");
            settle();
            assertEquals(++shown, impressions());
            assertEquals("double_coins", sent("OnRewardVideoCompletedCallback").get(0));
        }
        ready("banner", AdsBridge::isBannerReady);
        AdsBridge.showBottomADBannar("bottom");
        tick(1);
        assertEquals(++shown, impressions());
        if (open) {
            ready("open ad", AdManager::isOpenReady);
            assertTrue(AdManager.showOpenAd("launch"));
            settle();
            assertEquals(++shown, impressions());
        }
        if (inGame) {
            ready("in-game ad", AdsBridge::isInGameADready);
            AdsBridge.showInGameAD("menu", "{}");
            settle();
            assertEquals(++shown, impressions());
        }
    }
}
