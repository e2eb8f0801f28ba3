/*
 * Robolectric tests of mediation rules that no single network owns: the waterfall's price order
 * and its timeout fallback, the auction between two loaders at show time, the weighted random
 * pick, a network blocked without consent, and the stored config reused when the config request
 * fails. Each test builds a config with the ads and entry helpers and starts it with startAds. It
 * then moves time on with tick or settle and checks the result through AdsBridge and the
 * per-network controllers.
 */
package com.facebook.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.custom.policy.Policy;
import com.evreNix.utils.AdTypeUtils.AdType;
import com.zenbevio.backend.Backend;
import com.zenbevio.csharp.AdsBridge;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mediation rules the ad jobs rest on: waterfall, auction, consent blocking, config cache. */
@RunWith(RobolectricTestRunner.class)
public class AdMediationRulesTest extends AdJobTestSupport {

    @Test
    public void waterfallTriesTheHighestPriceFirstAndFallsBackAfterATimeout() {
        // The 9.0 entry never answers (no unit id), so the 5.0 entry must load after the timeout.
        startAds(ads("interstitial", entry("admob", "inter-low", 1.0), entry("admob", "", 9.0),
                entry("admob", "inter-high", 5.0)));
        // Right after start the waterfall is still waiting on the top-priced 9.0 entry, so no
        // interstitial is ready yet.
        assertFalse(AdsBridge.isInterstitialReady());
        // One tick past videoLoadWaitingTime makes the waterfall give up on 9.0 and move on to the
        // next price.
        tick((int) AdRemoteConfig.videoLoadWaitingTime + 1);
        assertTrue(AdsBridge.isInterstitialReady());
        // The 5.0 entry ranks above 1.0, so inter-high loads, not inter-low.
        assertEquals("inter-high", controller("admob", AdType.ETInterstitial).getCurrentAdInfo().getAdId());
    }

    @Test
    public void highestPriceWinsTheShow() throws Exception {
        // The googlead entry gets its own loader value, so both entries hold a loaded ad before
        // the show.
        JSONObject twoNetworks = ads("interstitial", entry("admob", "inter-a", 2.0),
                entry("googlead", "inter-g", 6.0).put("loader", "second"));
        startAds(twoNetworks);
        AbstractAdController admob = controller("admob", AdType.ETInterstitial);
        AbstractAdController googlead = controller("googlead", AdType.ETInterstitial);
        assertTrue(admob.isValid() && googlead.isValid());
        AdsBridge.showInterstitialAD("pause");
        settle();
        // The 6.0 entry beats 2.0, so only googlead records a shown ad.
        assertNotNull(googlead.lastAdInfo);
        assertNull(admob.lastAdInfo);
        // The losing admob ad is not used up and stays loaded for a later show.
        assertTrue(admob.isValid());
    }

    @Test
    public void equalAdWeightsAreEachPicked() throws Exception {
        startAds(ads("interstitial", entry("admob", "inter-a", 1.0)));
        // As the config reply does: its weight list is read while the reply's flag is up.
        AdRemoteConfig.adFlagEnabled = true;
        // Two keys of weight 1 each: a fair pick misses one key in all 200 draws with chance 2 ×
        // 0.5^200.
        AdManager.getConfig().parseWeightList("[{\"key\":\"1\",\"weight\":1,\"isFull\":false},"
                + "{\"key\":\"2\",\"weight\":1,\"isFull\":false}]");
        Set<String> picked = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            picked.add(AdManager.getRandomAdWeightConfig().key);
        }
        assertEquals(2, picked.size());
    }

    @Test
    public void blockedNetworkIsSkippedWithoutConsent() throws Exception {
        Policy.setUserAge(activity, false);
        JSONObject ads = ads("interstitial", entry("googlead", "inter-g", 9.0), entry("admob", "inter-a", 1.0));
        // googlead outprices admob (9.0 to 1.0), but the nonPersonalBlockedNetworks list keeps any
        // provider from being made for it.
        startAds(ads.put("nonPersonalBlockedNetworks", "googlead"));
        assertNull(AdManager.getAdPool().getProviders().get("googlead"));
        assertTrue(AdsBridge.isInterstitialReady());
        assertEquals("inter-a", controller("admob", AdType.ETInterstitial).getCurrentAdInfo().getAdId());
    }

    @Test
    public void failedConfigRequestFallsBackToTheCachedConfig() throws Exception {
        startAds(ads("interstitial", entry("admob", "cached-inter", 2.0)));
        tearDownAds();
        Backend.reset();
        Backend.refuse("url_ad", 500);
        // A null config is passed, so the only config source is the one stored by the first start.
        startAds(null);
        // The refused request still goes out exactly once after the reset.
        assertEquals(1, Backend.posted("url_ad").size());
        assertTrue(AdsBridge.isInterstitialReady());
        assertEquals("cached-inter", controller("admob", AdType.ETInterstitial).getCurrentAdInfo().getAdId());
    }
}
