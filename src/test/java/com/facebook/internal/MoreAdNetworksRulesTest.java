/*
 * Checks rules of several more SDK providers: with personal ads off in the EU, each SDK gets its
 * restrictive consent setting, and a PubMatic bid price competes in the show-time auction. The
 * first test resets static SDK state, starts five networks at once and reads each SDK's recorded
 * consent. The second runs one PubMatic bid that wins and one that loses, and checks that the
 * losing bid is handed back.
 */
package com.facebook.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.privacy.model.CCPA;
import com.chartboost.sdk.privacy.model.GDPR;
import com.custom.policy.Policy;
import com.evreNix.utils.AdTypeUtils.AdType;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.ironsource.mediationsdk.IronSource;
import com.pubmatic.sdk.rewardedad.POBRewardedAd;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.ads.VunglePrivacySettings;
import com.zenbevio.csharp.AdsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the issue-10 providers: consent handed to each SDK, PubMatic's bid in the auction. */
@RunWith(RobolectricTestRunner.class)
public class MoreAdNetworksRulesTest extends AdJobTestSupport {

    @Test
    public void withoutPersonalAdsEverySdkGetsTheRestrictiveConsent() throws Exception {
        Policy.setUserAge(activity, false);
        // The Unity SDK flag and committed metadata are static; clearing them means only this
        // start's commits are read.
        UnityAds.initialized = false;
        MetaData.committed.clear();
        // Each entry after the first gets its own loader value, so all five networks are set up
        // from one config.
        startAds(ads("interstitial", entry("unity", "game$u", 1.0), entry("vungle", "app$v", 1.0).put("loader", "b"),
                entry("chartboost", "app$sig$c", 1.0).put("loader", "c"), entry("fyber", "app$f", 1.0).put("loader", "d"),
                entry("ironsource", "key$i", 1.0).put("loader", "e")).put("_inEU_", "1"));
        // Each assertion reads the static state the SDK keeps, one per network: Unity metadata,
        // Vungle, Chartboost GDPR and CCPA, Fyber and ironSource.
        assertEquals(false, MetaData.committed.get("gdpr.consent"));
        assertEquals("mixed", MetaData.committed.get("privacy.mode"));
        assertEquals(true, MetaData.committed.get("user.nonbehavioral"));
        assertEquals(false, VunglePrivacySettings.gdprOptIn);
        assertEquals(GDPR.GDPR_CONSENT.NON_BEHAVIORAL, Chartboost.consents.get("gdpr").consent);
        assertEquals(CCPA.CCPA_CONSENT.OPT_OUT_SALE, Chartboost.consents.get("us_privacy").consent);
        assertEquals(false, InneractiveAdManager.gdprConsent);
        assertEquals(false, IronSource.consent);
    }

    @Test
    public void pubmaticBidPriceOrdersTheShowAndALostBidIsGivenUp() throws Exception {
        // The PubMatic bid (1.0) outranks its own ecpm: it beats unity's 0.5 interstitial and loses to unity's
        // 3.0 rewarded video, which must hand the bid back (client-side auction loss) and drop the ad.
        startAds(ads("interstitial", entry("pubmaticbid", "pub$1$inter", 0.1), entry("unity", "game$inter", 0.5).put("loader", "b"),
                "rewardvideo", entry("pubmaticbid", "pub$1$video", 0.1), entry("unity", "game$video", 3.0).put("loader", "b"))
                .put("shopUrl", "https://play.google.com/store/apps/details?id=com.zenbevio.csharp"));
        // One tick starts both PubMatic bids; waitFor then blocks until both controllers report a
        // valid ad.
        tick(1);
        AbstractAdController pubInter = controller("pubmaticbid", AdType.ETInterstitial);
        PubmaticRewardedProvider pubVideo = (PubmaticRewardedProvider) controller("pubmaticbid", AdType.ETRewardVideo);
        waitFor("both bids", () -> pubInter.isValid() && pubVideo.isValid());

        AdsBridge.showInterstitialAD("level_end");
        settle();
        // The interstitial bid's 1.0 beats unity's 0.5, so PubMatic shows.
        assertNotNull(pubInter.lastAdInfo);
        assertNull(controller("unity", AdType.ETInterstitial).lastAdInfo);

        // The rewarded ad is held before the show because the provider drops it once the bid
        // loses.
        POBRewardedAd lost = pubVideo.rewardedAd;
        AdsBridge.showRewardVideo("double_coins");
        settle();
        assertNotNull(controller("unity", AdType.ETRewardVideo).lastAdInfo);
        assertNull(pubVideo.lastAdInfo);
        // Unity's 3.0 beats the bid's 1.0; the lost bid is handed back, leaving the old ad with no
        // bid and not ready.
        assertNull(lost.getBid());
        assertFalse(lost.isReady());
    }
}
