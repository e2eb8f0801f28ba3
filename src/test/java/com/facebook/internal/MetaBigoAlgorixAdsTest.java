/*
 * Runs the shared every-format check for the Meta Audience Network, Bigo and AlgoriX channels,
 * each with the formats it creates. It then checks their own rules: a Bigo bid price that decides
 * the show and the notice each bid receives, a Facebook bid dropped when it is under the entry's
 * ecpm, and the consent values an EU minor hands to AlgoriX.
 */
package com.facebook.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.custom.policy.Policy;
import com.evreNix.utils.AdTypeUtils.AdType;
import com.rixengine.api.DravaVoSDK;
import com.zenbevio.csharp.AdsBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.bigo.ads.api.AdBid;

/** The Meta Audience Network, Bigo and AlgoriX providers through AdsBridge. */
@RunWith(RobolectricTestRunner.class)
public class MetaBigoAlgorixAdsTest extends EveryFormatSupport {

    @Test
    public void facebookServesEveryFormat() {
        showsEveryFormat("facebook", "1234_5678", "banner", "interstitial", "rewardvideo", "open", "ingame");
    }

    @Test
    public void fullfacebookServesEveryFormat() {
        showsEveryFormat("fullfacebook", "1234_5678", "banner", "interstitial", "open");
    }

    @Test
    public void bigoadsbidServesEveryFormat() {
        showsEveryFormat("bigoadsbid", "app$slot", "banner", "interstitial", "rewardvideo", "open");
    }

    @Test
    public void bigoadsServesEveryFormat() {
        showsEveryFormat("bigoads", "app$slot", "banner", "interstitial", "rewardvideo", "open");
    }

    @Test
    public void algorixbidServesEveryFormat() {
        showsEveryFormat("algorixbid", "app$token$sid$unit", "banner", "interstitial", "rewardvideo", "open");
    }

    @Test
    public void algorixServesEveryFormat() {
        showsEveryFormat("algorix", "app$token$sid$unit", "banner", "interstitial", "rewardvideo", "open");
    }

    @After
    public void leaveTheEu() {
        // The EU flag is a static of AdRemoteConfig and outlives a test; resetting it keeps the
        // algorix test's "1" out of the tests that follow.
        AdRemoteConfig.inEuValue = "0";
    }

    @Test
    public void bigoBidPriceOrdersTheShowAndTheLoserGetsTheWinningPrice() throws Exception {
        // The bid (1.0) outprices the 0.5 waterfall entry although its configured ecpm is lower.
        startAds(ads("interstitial", entry("bigoadsbid", "app$slot", 0.1), entry("bigoads", "app$slot2", 0.5).put("loader", "second")));
        assertTrue(AdsBridge.isInterstitialReady());
        // The bid is read before the show because closing the ad can reload the adapter's ad and
        // replace its bid.
        AdBid bid = ((BigoInterstitialAdapter) controller("bigoadsbid", AdType.ETInterstitial)).ad.getBid();
        AdsBridge.showInterstitialAD("level_end");
        // The win or loss notice arrives on another thread, so the test waits for it before settle
        // closes and reloads.
        noticed(bid);
        settle();
        assertNull(controller("bigoads", AdType.ETInterstitial).lastAdInfo);
        assertTrue(bid.won);

        tearDownAds();
        // This time the waterfall entry's 3.0 beats the bid's 1.0, so the bid loses.
        startAds(ads("interstitial", entry("bigoadsbid", "app$slot", 0.1), entry("bigoads", "app$slot2", 3.0).put("loader", "second")));
        AdBid lost = ((BigoInterstitialAdapter) controller("bigoadsbid", AdType.ETInterstitial)).ad.getBid();
        AdsBridge.showInterstitialAD("level_end");
        noticed(lost);
        settle();
        assertNotNull(controller("bigoads", AdType.ETInterstitial).lastAdInfo);
        assertFalse(lost.won);
        // The losing bid is told the winning price, 3.0, and the winning channel, bigoads.
        assertEquals(3.0, lost.noticePrice, 0.0);
        assertEquals("bigoads", lost.noticeWinner);
    }

    /** The notice runs on the pool and reads the adapter's current ad: wait before the close reloads it. */
    private static void noticed(AdBid bid) throws InterruptedException {
        // Polls every 10 ms for up to 1000 tries, about 10 seconds; on timeout it returns quietly
        // and the asserts that follow fail.
        for (int i = 0; i < 1000 && bid.won == null; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void facebookBidUnderTheEcpmIsLostWithoutLoading() {
        // The bid of 100 cents is 1.0, under the entry's ecpm of 2.0.
        startAds(ads("interstitial", entry("facebook", "1234_5678", 2.0)));
        // Nothing is ready because the bid is dropped, not because a load is still pending.
        assertFalse(AdsBridge.isInterstitialReady());
        settle();
        FacebookInterstitialAdapter fan = (FacebookInterstitialAdapter) controller("facebook", AdType.ETInterstitial);
        // The dropped bid is cleared and the Facebook ad object never loads.
        assertNull(fan.currentBid);
        assertFalse(fan.interstitialAd.isAdLoaded());
    }

    @Test
    public void algorixGetsTheConsentOfAMinorInTheEu() throws Exception {
        Policy.setUserAge(activity, false);
        // With the age set to false and _inEU_ at "1", AlgoriX must get these four values: not
        // subject to GDPR, below consent age, consent "0" and the US privacy string "1YNN".
        startAds(ads("interstitial", entry("algorix", "app$token$sid$unit", 1.0)).put("_inEU_", "1"));
        assertFalse(DravaVoSDK.subjectToGDPR);
        assertTrue(DravaVoSDK.belowConsentAge);
        assertEquals("0", DravaVoSDK.userConsent);
        assertEquals("1YNN", DravaVoSDK.usPrivacy);
    }
}
