/*
 * Drives the ad mediation as Unity does, through static AdsBridge calls, with every format served
 * by the admob provider in the ADMOB config. Each test starts ads with that config through the
 * inherited startAds. It then checks readiness, impression counts, messages sent to Unity and
 * whether the banner layout has a visible child, moving time forward with settle and tick. The
 * lifecycle test ends with destroy, after which the ad pool is null.
 */
package com.zenbevio.csharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.evreNix.utils.AdTypeUtils;
import com.facebook.internal.AdJobTestSupport;
import com.facebook.internal.AdManager;
import com.facebook.internal.BaseSdkAdapter;
import com.google.android.gms.ads.StandInAds;
import com.zenbevio.backend.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad jobs as Unity calls them through AdsBridge, with the admob provider served by the backend. */
@RunWith(RobolectricTestRunner.class)
public class AdsBridgeTest extends AdJobTestSupport {
    /**
     * There is one admob entry per format; the 8.0 that getAdEcpmFromUser returns matches the
     * rewarded video entry.
     */
    private static final JSONObject ADMOB = ads("interstitial", entry("admob", "inter-1", 3.0),
            "rewardvideo", entry("admob", "video-1", 8.0), "banner", entry("admob", "banner-1", 0.5),
            "ingame", entry("admob", "native-1", 1.0));

    @Test
    public void startFetchesConfigInitialisesNetworksAndSendsConstants() throws Exception {
        startAds(ADMOB);
        // Each start posts exactly one config fetch to url_ad.
        assertEquals(1, Backend.posted("url_ad").size());
        assertTrue(((BaseSdkAdapter) AdManager.getAdPool().getProviders().get("admob")).initialized);
        // The first SetServerConfig message holds the constants, getConfigConstant returns the
        // same string, and the served bannerTimeCD is 30.
        String constants = sent("SetServerConfig").get(0);
        assertEquals(30, new JSONObject(constants).getInt("bannerTimeCD"));
        assertEquals(constants, AdsBridge.getConfigConstant());
        assertTrue(AdsBridge.isInterstitialReady());
        assertTrue(AdsBridge.isRewardVideoReady());
        assertTrue(AdsBridge.isBannerReady());
        assertTrue(AdsBridge.isInGameADready());
        assertEquals(8.0f, AdsBridge.getAdEcpmFromUser(), 0.0f);
    }

    @Test
    public void startWithRemoveAdsLoadsNoAds() {
        // The second argument is the start JSON; with removeads true no format loads, and even
        // after settling no admob interstitial controller exists.
        startAds(ADMOB, "{\"removeads\":true}");
        assertFalse(AdsBridge.isInterstitialReady());
        assertFalse(AdsBridge.isRewardVideoReady());
        assertFalse(AdsBridge.isBannerReady());
        assertFalse(AdsBridge.isInGameADready());
        settle();
        assertNull(controller("admob", AdTypeUtils.AdType.ETInterstitial));
    }

    @Test
    public void interstitialShowsAndReloads() {
        startAds(ADMOB);
        assertTrue(AdsBridge.isInterstitialReady());
        AdsBridge.showInterstitialAD("level_end");
        settle();
        assertEquals(1, impressions());
        // It is still ready after the show, because the interstitial loads again once shown.
        assertTrue(AdsBridge.isInterstitialReady());
    }

    @Test
    public void rewardedVideoCompletesWithTheScene() {
        startAds(ADMOB);
        assertTrue(AdsBridge.isRewardVideoReady());
        AdsBridge.showRewardVideo("double_coins");
        settle();
        assertEquals(1, impressions());
        assertEquals("double_coins", sent("OnRewardVideoCompletedCallback").get(0));
        assertTrue(sent("OnRewardVideoFailedCallback").isEmpty());

        // closedEarly makes the next video close before its reward, so the scene goes to the
        // failure callback and the completion count stays at one.
        StandInAds.closedEarly = true;
        assertTrue(AdsBridge.isRewardVideoReady());
        AdsBridge.showRewardVideo("revive");
        settle();
        assertEquals("revive", sent("OnRewardVideoFailedCallback").get(0));
        assertEquals(1, sent("OnRewardVideoCompletedCallback").size());

        StandInAds.closedEarly = false;
        assertTrue(AdsBridge.isRewardVideoReady());
        // showRewardVideoByScene reports like showRewardVideo; its scene arrives as the second
        // completion.
        AdsBridge.showRewardVideoByScene("chest");
        settle();
        assertEquals("chest", sent("OnRewardVideoCompletedCallback").get(1));
    }

    @Test
    public void bannerIsShownInTheActivityLayoutAndHidden() {
        startAds(ADMOB);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // At start, the banner layout is attached under the activity's content view.
        assertTrue(isInside(AdManager.bannerLayout, content));
        assertTrue(AdsBridge.isBannerReady());
        AdsBridge.showBottomADBannar("bottom");
        tick(1);
        assertTrue(hasVisibleChild(AdManager.bannerLayout));
        AdsBridge.hiddenBottomADBannar();
        settle();
        assertFalse(hasVisibleChild(AdManager.bannerLayout));
        // The native banner shows in the same bannerLayout as the bottom banner.
        AdsBridge.showNativeADBannar("top");
        tick(1);
        assertTrue(AdsBridge.isNativeBannerReady());
        assertTrue(hasVisibleChild(AdManager.bannerLayout));
    }

    @Test
    public void inGameAdShowsAndHides() {
        startAds(ADMOB);
        assertTrue(AdsBridge.isInGameADready());
        // The second argument is a JSON layout, and the in-game ad also lands in bannerLayout.
        AdsBridge.showInGameAD("menu", "{\"view\":{\"bottom\":0}}");
        settle();
        assertTrue(hasVisibleChild(AdManager.bannerLayout));
        AdsBridge.hiddenInGameAD();
        settle();
        assertFalse(hasVisibleChild(AdManager.bannerLayout));
    }

    @Test
    public void adsStateNamesTheSuperclass() {
        // GetAdsState returns the name of the superclass of the class it is given.
        assertEquals("com.facebook.internal.AbstractAdController",
                AdsBridge.GetAdsState("com.facebook.internal.BaseBannerAdapter"));
    }

    @Test
    public void lifecycleEventsReachTheMediation() {
        startAds(ADMOB);
        // Start and stop alone must neither fail a rewarded video nor drop its readiness.
        AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_START);
        AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_STOP);
        assertTrue(sent("OnRewardVideoFailedCallback").isEmpty());
        assertTrue(AdsBridge.isRewardVideoReady());
        // While paused, a banner request shows nothing even after two ticks; after resume it
        // appears within one tick.
        AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_PAUSE);
        AdsBridge.showBottomADBannar("bottom");
        tick(2);
        assertFalse(hasVisibleChild(AdManager.bannerLayout));
        AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_RESUME);
        tick(1);
        assertTrue(hasVisibleChild(AdManager.bannerLayout));
        // It is held in a local so the check after destroy still reads the layout the banner was
        // in.
        ViewGroup bannerLayout = AdManager.bannerLayout;
        AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_DESTROY);
        assertFalse(hasVisibleChild(bannerLayout));
        assertNull(AdManager.getAdPool());
    }

    /**
     * Walks up the parents and returns false at the first parent that is not a View, such as the
     * root at the top of the hierarchy.
     */
    private static boolean isInside(View view, ViewGroup root) {
        for (Object p = view.getParent(); p != null; p = ((View) p).getParent()) {
            if (p == root) {
                return true;
            }
            if (!(p instanceof View)) {
                return false;
            }
        }
        return false;
    }

    /**
     * True if any direct child is VISIBLE; children that are INVISIBLE or GONE do not count.
     */
    private static boolean hasVisibleChild(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }
}
