/*
 * Holds the shared check used by the per-network tests: one entry per requested format is put into
 * a single config, and each format must load, show and count one new impression. Formats are
 * handled in the order given, each through the same AdsBridge or AdManager call that the game
 * uses. ready maps a format key to its readiness query. visibleAd searches the banner layout for a
 * visible ad view.
 */
package com.facebook.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.zenbevio.csharp.AdsBridge;

/** The network job tests' shared check: every format a provider creates loads through the mediation and shows. */
public abstract class EveryFormatSupport extends AdJobTestSupport {

    /** Each format key gets one entry of the channel; every format must load and show. */
    void showsEveryFormat(String channel, String adId, String... keys) {
        // Arguments alternate key and entry, so the keys banner and interstitial give [banner,
        // entry, interstitial, entry]. Every format uses the same ad id at price 1.0.
        Object[] args = new Object[keys.length * 2];
        for (int i = 0; i < keys.length; i++) {
            args[2 * i] = keys[i];
            args[2 * i + 1] = entry(channel, adId, 1.0);
        }
        startAds(ads(args));
        for (String key : keys) {
            // A format not ready yet is loaded by the readiness check, as the game asks it.
            ready(key);
            // The first ready result is thrown away; settle lets the load it started finish before
            // readiness is asserted.
            settle();
            assertTrue(key, ready(key));
            // The impression count is taken before the show, so each show must add exactly one.
            int shown = impressions();
            switch (key) {
                case "interstitial":
                    AdsBridge.showInterstitialAD("level_end");
                    break;
                case "rewardvideo":
                    AdsBridge.showRewardVideo("bonus");
                    break;
                case "open":
                    AdManager.showOpenAd("launch");
                    break;
                case "banner":
                    AdsBridge.showBottomADBannar("bottom");
                    // A banner is attached one tick after the show call, so visibility is checked
                    // after tick rather than settle.
                    tick(1);
                    assertTrue(key, visibleAd(AdManager.bannerLayout));
                    break;
                default:
                    // Any key other than the four named ones is shown as an in-game ad placed at
                    // bottom 0 of the banner layout.
                    AdsBridge.showInGameAD("menu", "{\"view\":{\"bottom\":0}}");
                    settle();
                    assertTrue(key, visibleAd(AdManager.bannerLayout));
                    break;
            }
            settle();
            assertEquals(key, shown + 1, impressions());
            if (key.equals("rewardvideo")) {
                assertEquals("bonus", sent("OnRewardVideoCompletedCallback").get(0));
            }
        }
    }

    /**
     * Keys the switch does not name fall through to the in-game readiness check.
     */
    static boolean ready(String key) {
        switch (key) {
            case "interstitial":
                return AdsBridge.isInterstitialReady();
            case "rewardvideo":
                return AdsBridge.isRewardVideoReady();
            case "open":
                return AdManager.isOpenReady();
            case "banner":
                return AdsBridge.isBannerReady();
            default:
                return AdsBridge.isInGameADready();
        }
    }

    /**
     * Depth-first search: a visible child counts if it is a leaf view, an empty ViewGroup, or a
     * group that itself holds such a child. An invisible child is skipped along with everything
     * under it.
     */
    static boolean visibleAd(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE
                    && (!(child instanceof ViewGroup) || ((ViewGroup) child).getChildCount() == 0 || visibleAd((ViewGroup) child))) {
                return true;
            }
        }
        return false;
    }
}
