package com.facebook.internal;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.custom.policy.Policy;
import com.google.analytics.FirebaseHelper2;
import com.google.android.gms.ads.StandInAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evreNix.utils.AdTypeUtils;
import com.unity3d.player.UnityPlayer;
import com.zenbevio.backend.Backend;
import com.zenbevio.backend.BackendRule;
import com.zenbevio.csharp.AdsBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared support of the ad job tests (subclass it in a @RunWith(RobolectricTestRunner.class) class).
 *
 * - entry(channel, adId, ecpm): one ad entry of the config {"channel","adID","ecpm","loader":"default"}.
 * - ads("interstitial", entry(..), entry(..), "rewardvideo", entry(..), ...): the ad lists, each type key
 *   (AdTypeUtils.AdType.getKey(): interstitial, rewardvideo, banner, ingame, open) followed by its entries.
 * - adsOf(channel, keys...): one entry of channel per type key, ad id "channel-key", ecpm 1.
 * - startAds(ads) / startAds(ads, startJson): the backend stand-in (BackendRule) serves url_ad with these lists and the
 *   constants of CONSTANTS, then AdsBridge.init(activity) + AdsBridge.start(startJson, default "{}") as Unity
 *   calls them; returns once "SetServerConfig" reached Unity and the loads have settled.
 * - settle(): runs what is posted to the main looper (SDK stand-in answers, UI work).
 * - tick(n): n one-second ticks of the mediation timer (main-looper time moves on 1 s each).
 * - waitFor(what, condition): settles until the condition holds; fails the test after 10 s.
 * - sent(method): payloads Unity got through UnitySendMessage("SDKMessenger", method, payload), oldest first.
 * - controller(sdkName, type): the registered provider's controller of a type (null if none).
 * - impressions(): how many ad impressions reached the ad analytics ("ad_impression" in Firebase, whose
 *   module is initialised as the app does).
 * - activity: the host activity; AdManager.bannerLayout is the ad container over its content.
 * Before and after each test the mediation is torn down (AdsBridge.onLifeCycleEvent(destroy)) and the statics it
 * keeps are reset, so every test starts from a fresh program whatever ran before (e.g. a started UnityPlayerActivity).
 */
public abstract class AdJobTestSupport {
    /** Constants of the served config (the object also holds the ad lists: the config key is blank). */
    public static final String CONSTANTS = "{\"bannerTimeCD\":30,\"bannerRefreshTime\":30,\"adLoadWaitingTime\":5,"
            + "\"videoLoadWaitingTime\":10,\"loadTimeCD\":0,\"smartload\":false,\"rewardVideoShowTime\":15,"
            + "\"delayToChangeText\":5,\"nativeAdsCloseTime\":3,\"weightGroup\":\"A\"}";

    @Rule
    public final BackendRule backend = new BackendRule();

    protected Activity activity;

    @Before
    public void openActivity() throws Exception {
        tearDownAds();
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Policy.init(activity);
        FirebaseHelper2.init(activity);
        FirebaseAnalytics.getInstance(activity).events.clear();
    }

    @After
    public void tearDownAds() throws Exception {
        AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_DESTROY);
        AdManager.tagsSent = false;
        AdManager.adEnabled = false;
        AdManager.currentAd = null;
        AdManager.userId = null;
        AdManager.retryCount = 0;
        AdManager.openAdShown = false;
        AdManager.adLimiter.enabled = true;
        AdManager.adLimiter.allowedTypes.clear();
        AdRemoteConfig.adRevenueScale = 0;
        AdRemoteConfig.nonPersonalBlockedNetworks = "";
        AdRefreshManager.resume();
        StandInAds.closedEarly = false;
        Field preload = AdPreloadManager.class.getDeclaredField("instance");
        preload.setAccessible(true);
        preload.set(null, null);
    }

    public static JSONObject entry(String channel, String adId, double ecpm) {
        try {
            return new JSONObject().put("channel", channel).put("adID", adId).put("ecpm", ecpm).put("loader", "default");
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static JSONObject ads(Object... keyThenEntries) {
        JSONObject ads = new JSONObject();
        try {
            JSONArray list = null;
            for (Object o : keyThenEntries) {
                if (o instanceof String) {
                    list = new JSONArray();
                    ads.put((String) o, list);
                } else {
                    list.put(o);
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return ads;
    }

    public static JSONObject adsOf(String channel, String... keys) {
        List<Object> args = new ArrayList<>();
        for (String key : keys) {
            args.add(key);
            args.add(entry(channel, channel + "-" + key, 1.0));
        }
        return ads(args.toArray());
    }

    /** The url_ad reply serving these ad lists. */
    public static String config(JSONObject ads) {
        try {
            JSONObject inner = new JSONObject(CONSTANTS);
            for (java.util.Iterator<String> it = ads.keys(); it.hasNext(); ) {
                String key = it.next();
                inner.put(key, ads.get(key));
            }
            return new JSONObject().put("", inner).put("config", new JSONObject().put("weightGroup", "A")).toString();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    protected void startAds(JSONObject ads) {
        startAds(ads, "{}");
    }

    protected void startAds(JSONObject ads, String startJson) {
        if (ads != null) {
            Backend.serve("url_ad", config(ads));
        }
        int before = sent("SetServerConfig").size();
        AdsBridge.init(activity);
        AdsBridge.start(startJson);
        waitFor("SetServerConfig", () -> sent("SetServerConfig").size() > before);
        settle();
    }

    protected void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected void tick(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        settle();
    }

    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        settle();
    }

    public static List<String> sent(String method) {
        List<String> payloads = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (UnityPlayer.Message m : UnityPlayer.messages) {
                if ("SDKMessenger".equals(m.object) && method.equals(m.method)) {
                    payloads.add(m.message);
                }
            }
        }
        return payloads;
    }

    protected int impressions() {
        int count = 0;
        for (FirebaseAnalytics.Event e : FirebaseAnalytics.getInstance(activity).events) {
            if ("ad_impression".equals(e.name)) {
                count++;
            }
        }
        return count;
    }

    public static AbstractAdController controller(String sdkName, AdTypeUtils.AdType type) {
        if (AdManager.getAdPool() == null) {
            return null;
        }
        BaseSdkAdapter provider = (BaseSdkAdapter) AdManager.getAdPool().getProviders().get(sdkName);
        return provider == null ? null : provider.getAdForType(false, type);
    }
}
