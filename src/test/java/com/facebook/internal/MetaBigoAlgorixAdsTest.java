package com.facebook.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.zenbevio.csharp.AdsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 8: the Meta Audience Network, Bigo and AlgoriX providers through AdsBridge. */
@RunWith(RobolectricTestRunner.class)
public class MetaBigoAlgorixAdsTest extends AdJobTestSupport {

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

    /** Each format key gets one entry of the channel; every format must load and show. */
    void showsEveryFormat(String channel, String adId, String... keys) {
        Object[] args = new Object[keys.length * 2];
        for (int i = 0; i < keys.length; i++) {
            args[2 * i] = keys[i];
            args[2 * i + 1] = entry(channel, adId, 1.0);
        }
        startAds(ads(args));
        for (String key : keys) {
            int shown = impressions();
            switch (key) {
                case "interstitial":
                    assertTrue(key, AdsBridge.isInterstitialReady());
                    AdsBridge.showInterstitialAD("level_end");
                    break;
                case "rewardvideo":
                    assertTrue(key, AdsBridge.isRewardVideoReady());
                    AdsBridge.showRewardVideo("bonus");
                    break;
                case "open":
                    // The served open entries load on the first readiness check, as the app asks.
                    AdManager.isOpenReady();
                    settle();
                    assertTrue(key, AdManager.isOpenReady());
                    AdManager.showOpenAd("launch");
                    break;
                case "banner":
                    assertTrue(key, AdsBridge.isBannerReady());
                    AdsBridge.showBottomADBannar("bottom");
                    tick(1);
                    assertTrue(key, visibleAd(AdManager.bannerLayout));
                    continue;
                default:
                    assertTrue(key, AdsBridge.isInGameADready());
                    AdsBridge.showInGameAD("menu", "{\"view\":{\"bottom\":0}}");
                    settle();
                    assertTrue(key, visibleAd(AdManager.bannerLayout));
                    continue;
            }
            settle();
            assertEquals(key, shown + 1, impressions());
            if (key.equals("rewardvideo")) {
                assertEquals("bonus", sent("OnRewardVideoCompletedCallback").get(0));
            }
        }
    }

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
