package com.facebook.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.applovin.sdk.AppLovinSdk;
import com.calbetor.lib.base.LocalDataManger;
import com.evreNix.utils.AdTypeUtils.AdType;
import com.zenbevio.csharp.AdsBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * AppLovin MAX, AppLovin zones, Amazon APS and BidMachine serve every format they create through the
 * mediation as Unity calls AdsBridge; then their own rules (bid price in the order, the BidMachine fallback
 * behind MAX, the UID2 token handed to the SDKs).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLovinAmazonBidMachineTest extends AdJobTestSupport {

    /** The process-wide state these providers keep (one program per test). */
    @After
    public void resetProviderStatics() {
        AppLovinMediation.initialized2 = false;
        AppLovinMediation.bannerCount = 0;
        AppLovinMediation.adUnitIds.clear();
        AdRemoteConfig.applovinBmSourceId = "";
        AdRemoteConfig.applovinBmRewarded = "";
    }

    @Test
    public void appLovinMax() throws Exception {
        servesFormats("applovin", "sdk-key$max", true);
    }

    @Test
    public void appLovinZones() throws Exception {
        servesFormats("applovinzone", "sdk-key$zone", true);
    }

    @Test
    public void amazon() throws Exception {
        servesFormats("amazonaps", "app-key$slot", false);
    }

    @Test
    public void bidMachineBidding() throws Exception {
        servesFormats("bidmachinebid", "source$placement", true);
    }

    @Test
    public void bidMachine() throws Exception {
        servesFormats("bidmachine", "source$placement", true);
    }

    /**
     * A bid is ordered by its price, not by the configured ecpm: MAX (revenue 0.001 = 1.0) and Amazon (price
     * point p100 = 1.0) beat AdMob at 0.5 though they are configured at 0.1.
     */
    @Test
    public void bidPriceDecidesTheOrder() throws Exception {
        startAds(ads("interstitial", entry("applovin", "sdk-key$max-inter", 0.1), entry("amazonaps", "app-key$slot", 0.1),
                entry("admob", "admob-inter", 0.5)));
        ready(AdsBridge::isInterstitialReady);
        // MAX providers are kept one per ad id.
        AbstractAdController max = controller("sdk-key$max-inter", AdType.ETInterstitial);
        AbstractAdController amazon = controller("amazonaps", AdType.ETInterstitial);
        assertEquals(1.0, max.getPrice2(), 1e-9);
        assertEquals(1.0, amazon.getPrice2(), 1e-9);
        assertEquals(1.0, amazon.price, 1e-9);
        AdsBridge.showInterstitialAD("level_end");
        settle();
        assertTrue(max.lastAdInfo != null || amazon.lastAdInfo != null);
        assertNull(controller("admob", AdType.ETInterstitial).lastAdInfo);
    }

    /**
     * With BidMachine configured behind MAX, the fallback bids MAX's price plus the extra price and is shown in
     * MAX's place (notified as the mediation winner); the MAX ad stays unshown.
     */
    @Test
    public void bidMachineFallbackIsShownInsteadOfMax() throws Exception {
        JSONObject ads = ads("rewardvideo", entry("applovin", "sdk-key$max-video", 2.0));
        startAds(ads.put("applovin_BM_sourceId", "bm-source").put("applovin_BM_rewarded", "bm-video"));
        ready(AdsBridge::isRewardVideoReady);
        AppLovinRewardedAdapter max = (AppLovinRewardedAdapter) controller("sdk-key$max-video", AdType.ETRewardVideo);
        assertTrue(max.fallbackAdapter.canShow());
        assertEquals(1.0 + AdRemoteConfig.applovinBmExtraPrice, max.getPrice2(), 1e-9);

        AdsBridge.showRewardVideo("double_coins");
        settle();
        assertEquals("double_coins", sent("OnRewardVideoCompletedCallback").get(0));
        assertEquals(1, impressions());
        assertEquals(Boolean.TRUE, max.fallbackAdapter.rewardedRequest.getMediationWin());
        assertTrue(max.rewardedAd.isReady());
    }

    /** A saved e-mail gives a UID2 token: it is stored for the ad adapters and set on the AppLovin SDK. */
    @Test
    public void uid2TokenReachesTheSdks() throws Exception {
        startAds(ads("interstitial", entry("applovin", "sdk-key$max-inter", 1.0)));
        assertEquals("", LocalDataManger.getInstance().getUid2Token());
        Uid2TokenManager.saveEmail("Player@Example.com");
        settle();
        String token = LocalDataManger.getInstance().getUid2Token();
        assertFalse(token.isEmpty());
        assertEquals(token, AppLovinSdk.getInstance(activity).getSettings().getExtraParameters().get("uid2_token"));
    }

    private void ready(BooleanSupplier condition) {
        for (int i = 0; i < 30 && !condition.getAsBoolean(); i++) {
            tick(1);
        }
        waitFor("ad ready", condition);
    }

    /** Each format the provider creates loads and shows; each show reaches the ad analytics. */
    private void servesFormats(String channel, String adId, boolean rewarded) throws Exception {
        JSONObject ads = ads("interstitial", entry(channel, adId + "-inter", 2.0),
                "banner", entry(channel, adId + "-banner", 2.0),
                "open", entry(channel, adId + "-open", 2.0));
        if (rewarded) {
            ads.put("rewardvideo", new JSONArray().put(entry(channel, adId + "-video", 2.0)));
        }
        startAds(ads);
        int shown = 0;
        ready(AdsBridge::isInterstitialReady);
        AdsBridge.showInterstitialAD("level_end");
        settle();
        assertEquals(++shown, impressions());
        if (rewarded) {
            ready(AdsBridge::isRewardVideoReady);
            AdsBridge.showRewardVideo("double_coins");
            settle();
            assertEquals(++shown, impressions());
            assertEquals("double_coins", sent("OnRewardVideoCompletedCallback").get(0));
        }
        ready(AdsBridge::isBannerReady);
        AdsBridge.showBottomADBannar("bottom");
        tick(1);
        assertEquals(++shown, impressions());
        ready(AdManager::isOpenReady);
        assertTrue(AdManager.showOpenAd("launch"));
        settle();
        assertEquals(++shown, impressions());
        // MAX providers are kept one per ad id.
        assertNotNull(controller("applovin".equals(channel) ? adId + "-open" : channel, AdType.ETOpen).lastAdInfo);
    }
}
