/*
 * Runs six provider channels through all four ad formats with the showsEveryFormat helper from
 * EveryFormatSupport. It then checks two rules that span providers: how a Mintegral bid price
 * decides which of two loaders shows and whether the bid gets a win or a loss notice, and how an
 * EU minor's missing consent reaches the Pangle, Mintegral and InMobi SDK settings.
 * freshProcessFlags runs before and after every test, so each test starts and ends with the
 * init-once remote-config flags of a new process.
 */
package com.facebook.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.custom.policy.Policy;
import com.evreNix.utils.AdTypeUtils.AdType;
import com.inmobi.sdk.InMobiSdk;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.zenbevio.csharp.AdsBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Pangle, Mintegral and InMobi providers through AdsBridge. */
@RunWith(RobolectricTestRunner.class)
public class PangleMintegralInMobiAdsTest extends EveryFormatSupport {

    /**
     * Each bidding channel and its waterfall twin use the same ad id shape and the same four
     * format keys, the open ad included.
     */
    @Test
    public void tiktokbidServesEveryFormat() {
        showsEveryFormat("tiktokbid", "app$slot", "banner", "interstitial", "rewardvideo", "open");
    }

    @Test
    public void tiktokServesEveryFormat() {
        showsEveryFormat("tiktok", "app$slot", "banner", "interstitial", "rewardvideo", "open");
    }

    @Test
    public void mintegralbidServesEveryFormat() {
        showsEveryFormat("mintegralbid", "app$key$unit", "banner", "interstitial", "rewardvideo", "open");
    }

    @Test
    public void mintegralServesEveryFormat() {
        showsEveryFormat("mintegral", "app$key$unit", "banner", "interstitial", "rewardvideo", "open");
    }

    @Test
    public void inmobibidServesEveryFormat() {
        showsEveryFormat("inmobibid", "account$1234", "banner", "interstitial", "rewardvideo", "open");
    }

    @Test
    public void inmobiServesEveryFormat() {
        showsEveryFormat("inmobi", "account$1234", "banner", "interstitial", "rewardvideo", "open");
    }

    @Before
    @After
    public void freshProcessFlags() {
        // Init-once flags of a fresh process (the SDKs are initialised once per process).
        AdRemoteConfig.adEnabled = false;
        AdRemoteConfig.isConfigReady = false;
        // Tests that put no "_inEU_" key in their config start from "0"; the consent test sets it
        // to "1".
        AdRemoteConfig.inEuValue = "0";
    }

    @Test
    public void mintegralBidPriceOrdersTheShowAndTheLoserGetsANotice() throws Exception {
        // The bid (1.0) outprices the 0.5 waterfall entry although its configured ecpm is lower.
        startAds(ads("interstitial", entry("mintegralbid", "app$key$unit", 0.1), entry("mintegral", "app$key$unit2", 0.5).put("loader", "second")));
        assertTrue(AdsBridge.isInterstitialReady());
        // The response is taken before the show, so the wait below reads won on the response from
        // this round's bid, whatever the adapter holds afterwards.
        BidResponsed bid = ((MbridgeInterstitialBidAdapter) controller("mintegralbid", AdType.ETInterstitial)).bidResponse;
        AdsBridge.showInterstitialAD("level_end");
        settle();
        // A null lastAdInfo on the waterfall loader shows it did not serve the impression, because
        // the bid outpriced it.
        assertNull(controller("mintegral", AdType.ETInterstitial).lastAdInfo);
        // won stays null until the notice arrives, so the test waits for any value before checking
        // that it is true.
        waitFor("win notice", () -> bid.won != null);
        assertTrue(bid.won);

        // After a restart the waterfall entry is at 3.0, above the bid price, so the waterfall
        // loader shows and the bid gets a loss notice, with won false.
        tearDownAds();
        startAds(ads("interstitial", entry("mintegralbid", "app$key$unit", 0.1), entry("mintegral", "app$key$unit2", 3.0).put("loader", "second")));
        BidResponsed lost = ((MbridgeInterstitialBidAdapter) controller("mintegralbid", AdType.ETInterstitial)).bidResponse;
        AdsBridge.showInterstitialAD("level_end");
        settle();
        assertNotNull(controller("mintegral", AdType.ETInterstitial).lastAdInfo);
        waitFor("loss notice", () -> lost.won != null);
        assertFalse(lost.won);
    }

    @Test
    public void consentOfAMinorInTheEuReachesEverySdkAndInMobiStartsOnce() throws Exception {
        // This age setting, together with "_inEU_" as "1" below, is the minor-in-the-EU case, and
        // each SDK must then show consent withheld.
        Policy.setUserAge(activity, false);
        // initCalls counts across the whole process, so the value before startAds is kept and only
        // the difference is checked.
        int inMobiInits = InMobiSdk.initCalls;
        // Both inmobibid and inmobi are configured, yet the last assertion expects exactly one
        // InMobi init.
        startAds(ads("interstitial", entry("tiktok", "app$slot", 1.0), entry("mintegral", "app$key$unit", 1.0),
                entry("inmobibid", "account$1234", 1.0), entry("inmobi", "account$1234", 1.0)).put("_inEU_", "1"));
        // Each SDK keeps consent in its own form: Pangle as the int 0, Mintegral as the Integer 0,
        // and InMobi as a false partner_gdpr_consent_available flag.
        assertEquals(0, PAGSdk.config.gdprConsent);
        assertEquals(Integer.valueOf(0), MBridgeSDKFactory.getMBridgeSDK().consentStatus);
        assertFalse(InMobiSdk.consent.getBoolean("partner_gdpr_consent_available"));
        assertEquals(1, InMobiSdk.initCalls - inMobiInits);
    }
}
