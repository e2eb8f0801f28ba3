/*
 * Calls AnalyticsBridge as Unity does after UnityHost.launch has started it. It then reads what
 * each analytics library recorded: ThinkingData events and properties, Firebase events and user
 * properties, Facebook app events, Adjust events, attribution and deep links, and the messages
 * sent to Unity. BackendRule answers the tag request, and reset clears Adjust attribution and sets
 * an organic install referrer before each test. The static helpers return the last event with a
 * given name, so a test sees the most recent of any repeated event.
 */
package com.zenbevio.csharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.installreferrer.api.InstallReferrerClient;
import com.calbetor.lib.base.LocalDataManger;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;
import com.zenbevio.backend.Backend;
import com.zenbevio.backend.BackendRule;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The analytics jobs, called as Unity calls AnalyticsBridge once UnityPlayerActivity has started it. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsBridgeTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Before
    public void reset() {
        // Cleared so that each test sees only the attribution from its own launch.
        Adjust.attribution = null;
        // This is the referrer for every test; the referrer test replaces it before launching.
        InstallReferrerClient.storeReferrer = "utm_source=google-play&utm_medium=organic";
    }

    static ThinkingAnalyticsSDK td() {
        // The shared instance for the game's key is the one whose recorded events and properties
        // the tests read.
        return ThinkingAnalyticsSDK.sharedInstance(null, GameConstants.thinking_key);
    }

    static JSONObject tdEvent(String name) {
        JSONObject found = null;
        // Iterates a copy of the list, where each entry holds the name first and the properties
        // second, and keeps overwriting found so the last match wins.
        for (Object[] e : new ArrayList<>(td().events)) {
            if (e[0].equals(name)) found = (JSONObject) e[1];
        }
        return found;
    }

    static FirebaseAnalytics firebase() {
        return FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Names of the Firebase events logged since the given index. */
    static List<String> firebaseNames(int from) {
        List<String> names = new ArrayList<>();
        List<FirebaseAnalytics.Event> events = new ArrayList<>(firebase().events);
        // Starting at the index taken before the calls means only events logged by the calls under
        // test are named.
        for (FirebaseAnalytics.Event e : events.subList(from, events.size())) names.add(e.name);
        return names;
    }

    static Bundle lastFirebase(String name) {
        Bundle found = null;
        for (FirebaseAnalytics.Event e : firebase().events) if (e.name.equals(name)) found = e.params;
        return found;
    }

    static Bundle lastFacebook(String name) {
        Bundle found = null;
        for (AppEventsLogger.Event e : AppEventsLogger.events) if (e.name.equals(name)) found = e.parameters;
        return found;
    }

    @Test
    public void eventsReachThinkingDataFirebaseFacebookAndAdjust() throws Exception {
        UnityHost.launch(null);
        // This token map is what sendAdjustEvent uses to pick the Adjust token for level_up.
        LocalDataManger.getInstance().setAdjustEventToken(new JSONObject("{\"level_up\":\"tok_lv\"}"));

        AnalyticsBridge.onEvent("level_up", "{\"level\":3}");
        // As the asserts check, Firebase gets the name with "_fba" added, drops the timed key and
        // receives level as the string "3".
        AnalyticsBridge.sendFirebaseEvent("level_up", "{\"level\":3,\"timed\":\"true\"}");
        AnalyticsBridge.sendFacebookEvent("level_up", "{\"level\":3}");
        AnalyticsBridge.sendAdjustEvent("level_up", "{\"level\":3}");
        AnalyticsBridge.sendAdSenseButtonClick("shop", "coins");
        AnalyticsBridge.logPurchaseEvent(0.99f, "USD", "{\"item\":\"gems\"}");
        // The wait is on the ThinkingData event; the other asserts then read state already
        // recorded.
        assertTrue(UnityHost.await(() -> tdEvent("level_up") != null));

        assertEquals(3, tdEvent("level_up").getInt("level"));
        assertEquals("3", lastFirebase("level_up_fba").getString("level"));
        assertTrue(!lastFirebase("level_up_fba").containsKey("timed"));
        assertEquals("3", lastFacebook("level_up").getString("level"));
        // The level_up Adjust event is second to last because logPurchaseEvent tracks one more
        // Adjust event, the purchase with the game_adjust_iap token.
        assertEquals("tok_lv", Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 2).eventToken);
        // sendAdSenseButtonClick joins its two arguments with an underscore into sdk_rv_sense and
        // records the act as click.
        assertEquals("shop_coins", tdEvent("sdk_rv_event").getString("sdk_rv_sense"));
        assertEquals("click", tdEvent("sdk_rv_event").getString("sdk_rv_act"));
        assertEquals("gems", lastFacebook("fb_mobile_purchase").getString("item"));
        assertEquals("game_adjust_app", Adjust.config.appToken);
        AdjustEvent purchase = Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 1);
        assertEquals("game_adjust_iap", purchase.eventToken);
        assertEquals(0.99, purchase.revenue, 1e-6);
        assertEquals("USD", purchase.currency);
    }

    @Test
    public void userIdentityAndProperties() throws Exception {
        UnityHost.launch(null);
        // One setAccount call reaches ThinkingData, Facebook and Firebase alike.
        AnalyticsBridge.setAccount("acc42");
        AnalyticsBridge.setUserProperty("vip", "gold");
        AnalyticsBridge.setUserProperties("{\"lv\":5}");
        // setOnceProperty keeps the first value, a, and setAddedProperty sums the values: 5 + 7 =
        // 12.
        AnalyticsBridge.setOnceProperty("first_shop", "a");
        AnalyticsBridge.setOnceProperty("first_shop", "b");
        AnalyticsBridge.setAddedProperty("coins", 5);
        AnalyticsBridge.setAddedProperty("coins", 7);
        AnalyticsBridge.setPublicEventProperties("{\"season\":\"s1\"}");
        AnalyticsBridge.setFirebaseUserProperty("tier", "2");

        assertEquals("acc42", AnalyticsBridge.getAccount());
        assertEquals("acc42", td().accountId);
        assertEquals("acc42", AppEventsLogger.userId);
        assertEquals("acc42", firebase().userId);
        assertEquals(td().getDistinctId(), AnalyticsBridge.getUserDistinctId());
        JSONObject user = td().userProperties;
        assertEquals("gold", user.getString("vip"));
        assertEquals(5, user.getInt("lv"));
        assertEquals("a", user.getString("first_shop"));
        assertEquals(12, user.getInt("coins"));
        assertEquals("s1", td().superProperties.getString("season"));
        assertEquals("gold", firebase().userProperties.get("vip"));
        assertEquals("2", firebase().userProperties.get("tier"));
    }

    @Test
    public void uaThresholdEventsFireOncePerThreshold() throws Exception {
        UnityHost.launch(null);
        // Each threshold entry becomes a Firebase name, for example level once 10 with 1 yields
        // sdk_ua_level_once_10_1_fba.
        LocalDataManger.getInstance().setTFEventData(new JSONObject("{\"level\":{\"once\":{\"10\":[1]}},"
                + "\"custom\":{\"once\":{\"gold\":[100]}},\"status\":{\"once\":{\"vip\":[3]}},"
                + "\"activity\":{\"loop\":[5]}}"));
        LocalDataManger.getInstance().setTFEventData_platform("2");
        int from = firebase().events.size();
        AnalyticsBridge.onUAEventStatus("vip", 3); // its marker is kept for the next start, with no other event
        // The stored marker uses the threshold as a double, 3.0, as its key under vip in
        // tf_event_value.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("calbetor_local_data", 0)
                .getString("tf_event_value", "{}").contains("\"vip\":{\"3.0\":true}"));

        // Over both passes each once event counts one in all, while the loop event counts two.
        for (int i = 0; i < 2; i++) {
            AnalyticsBridge.onUAEvent(0, "10");
            AnalyticsBridge.onUAEventCustom(4, "gold", 60);
            AnalyticsBridge.onUAEventStatus("vip", 3);
            AnalyticsBridge.onUAEventActivity(4);
        }

        List<String> names = firebaseNames(from);
        assertEquals(1, names.stream().filter("sdk_ua_level_once_10_1_fba"::equals).count());
        assertEquals(1, names.stream().filter("sdk_ua_custom_once_gold_100_fba"::equals).count());
        assertEquals(1, names.stream().filter("sdk_ua_status_once_vip_3_fba"::equals).count());
        assertEquals(2, names.stream().filter("sdk_ua_activity_loop_5_fba"::equals).count());
    }

    @Test
    public void startSendsAdjustIdAttributionAndEarlierDeepLink() throws Exception {
        // A fresh process: Unity has not called start() yet, so what arrives is held back until it does.
        Field started = AnalyticsBridge.class.getDeclaredField("isStart");
        // isStart is a private static field, so reflection clears it to act as a process where
        // start() has not run.
        started.setAccessible(true);
        started.set(null, false);
        // The deep link comes with the launch intent, yet no UpdateDeepLinkUrl or
        // UpdateAttribution message goes out before start.
        UnityHost.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("zenbevio://open?gift=7")));
        assertNull(UnityHost.lastMessage("UpdateDeepLinkUrl"));
        assertNull(UnityHost.lastMessage("UpdateAttribution"));

        AnalyticsBridge.start();
        // Idled after start so that the held messages are delivered before the asserts.
        UnityHost.idle();

        assertEquals(Adjust.adid, UnityHost.lastMessage("OnGetAdjustIdCallback"));
        assertNotNull(Adjust.adid);
        assertEquals("{\"network\":\"Organic\",\"trackerName\":\"Organic\"}", UnityHost.lastMessage("UpdateAttribution"));
        // Attribution and re-attribution carry the same JSON.
        assertEquals(UnityHost.lastMessage("UpdateAttribution"), UnityHost.lastMessage("UpdateReAttribution"));
        assertEquals("zenbevio://open?gift=7", UnityHost.lastMessage("UpdateDeepLinkUrl"));
        // The deep link also reaches Adjust.
        assertEquals("zenbevio://open?gift=7", Adjust.deeplinks.get(Adjust.deeplinks.size() - 1).deeplink.toString());
    }

    @Test
    public void installReferrerUtmFieldsBecomeUserProperties() throws Exception {
        // The utm_source and utm_campaign values become Firebase and ThinkingData user properties,
        // and also network and campaign in the referrer object of getOneLinkConversionData.
        InstallReferrerClient.storeReferrer = "utm_source=facebook&adjust_external_click_id=net&utm_campaign=spring";
        UnityHost.launch(null);

        assertEquals("facebook", firebase().userProperties.get("utm_source"));
        assertEquals("spring", firebase().userProperties.get("utm_campaign"));
        assertEquals("spring", td().userProperties.getString("utm_campaign"));
        JSONObject conversion = new JSONObject(AnalyticsBridge.getOneLinkConversionData());
        assertEquals("facebook", conversion.getJSONObject("referrer").getString("network"));
        assertEquals("spring", conversion.getJSONObject("referrer").getString("campaign"));
    }

    @Test
    public void tagRequestAnswersSuccessOrFailure() throws Exception {
        UnityHost.launch(null);
        AnalyticsBridge.setAccount("acc7");
        // Posts the account and the ThinkingData distinct id to url_tag; the answer arrives from a
        // background thread, so the test uses idleUntil.
        AnalyticsBridge.requestTagMessage();
        BackendRule.idleUntil(() -> UnityHost.lastMessage("OnTagCallback") != null);

        assertEquals("success", UnityHost.lastMessage("OnTagCallback"));
        assertEquals("a", new JSONObject(AnalyticsBridge.getTagConversionData()).getJSONObject("data")
                .getJSONArray("group").getString(0));
        JSONObject posted = new JSONObject(Backend.posted("url_tag").get(0));
        assertEquals("acc7", posted.getString("accountId"));
        assertEquals(td().getDistinctId(), posted.getString("taDistinctId"));

        // Messages are cleared so the wait below sees only the second answer.
        UnityPlayer.messages.clear();
        Backend.refuse("url_tag", 503);
        AnalyticsBridge.requestTagMessage();
        BackendRule.idleUntil(() -> UnityHost.lastMessage("OnTagCallback") != null);
        assertEquals("failure", UnityHost.lastMessage("OnTagCallback"));
        // A refused request leaves error text that starts with the HTTP status in brackets.
        assertTrue(AnalyticsBridge.GetTagConversionDataError().startsWith("Des:[503]"));
    }
}
