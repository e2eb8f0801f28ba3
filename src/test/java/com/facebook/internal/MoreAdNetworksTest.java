package com.facebook.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenbevio.csharp.AdsBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each of these providers (PubMatic, PubMatic bidding, Unity Ads, Vungle, IronSource, Chartboost, Fyber) serves
 * every format it creates through the mediation, as Unity calls AdsBridge; the open ad is shown by the mediation.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAdNetworksTest extends AdJobTestSupport {
    private static final String SHOP_URL = "https://play.google.com/store/apps/details?id=com.zenbevio.csharp";

    @Test
    public void pubmaticBidding() throws Exception {
        servesEveryFormat("pubmaticbid", "pub$1234$unit", true, true);
    }

    @Test
    public void pubmatic() throws Exception {
        servesEveryFormat("pubmatic", "pub$1234$unit", true, true);
    }

    @Test
    public void unityAds() throws Exception {
        servesEveryFormat("unity", "game$placement", true, true);
    }

    @Test
    public void vungle() throws Exception {
        servesEveryFormat("vungle", "app$placement", true, true);
    }

    @Test
    public void ironSource() throws Exception {
        servesEveryFormat("ironsource", "appkey$instance", false, false);
    }

    @Test
    public void chartboost() throws Exception {
        servesEveryFormat("chartboost", "app$signature$location", true, true);
    }

    @Test
    public void fyber() throws Exception {
        servesEveryFormat("fyber", "app$spot", true, true);
    }

    /** Every format gets its own unit id (the last part of the ad id) from the provider's channel. */
    private void servesEveryFormat(String channel, String adId, boolean banner, boolean open) throws Exception {
        JSONObject ads = ads("interstitial", entry(channel, adId + "-inter", 2.0),
                "rewardvideo", entry(channel, adId + "-video", 2.0));
        if (banner) {
            ads.put("banner", new JSONArray().put(entry(channel, adId + "-banner", 2.0)));
        }
        if (open) {
            ads.put("open", new JSONArray().put(entry(channel, adId + "-open", 2.0)));
        }
        startAds(ads.put("shopUrl", SHOP_URL));
        tick(1);
        // Unity polls readiness; a poll that finds nothing ready queues a new load (IronSource loads only
        // once its init has answered).
        waitFor("interstitial", AdsBridge::isInterstitialReady);
        waitFor("rewarded video", AdsBridge::isRewardVideoReady);

        AdsBridge.showInterstitialAD("level_end");
        settle();
        assertEquals(1, impressions());
        AdsBridge.showRewardVideo("double_coins");
        settle();
        assertEquals(2, impressions());
        assertEquals("double_coins", sent("OnRewardVideoCompletedCallback").get(0));
        int shown = 2;
        if (banner) {
            waitFor("banner", AdsBridge::isBannerReady);
            AdsBridge.showBottomADBannar("bottom");
            tick(1);
            assertEquals(++shown, impressions());
        }
        if (open) {
            waitFor("open ad", AdManager::isOpenReady);
            assertTrue(AdManager.showOpenAd("launch"));
            settle();
            assertEquals(++shown, impressions());
        }
    }
}
