/*
 * Checks three analytics rules through AnalyticsBridge under Robolectric, with the backend rule
 * running. The first is UA thresholds remembered across a restart of the local store; the second
 * is the "_fba" suffix that Firebase names carry and Facebook names lack; the third is the Adjust
 * token lookup. Each test seeds LocalDataManger with threshold data and a platform value. It then
 * notes how many events the recording Firebase, Facebook or Adjust stubs already hold, and asserts
 * only on events recorded after that mark.
 */
package com.zenbevio.csharp;

import static com.zenbevio.csharp.AnalyticsBridgeTest.firebase;
import static com.zenbevio.csharp.AnalyticsBridgeTest.firebaseNames;
import static org.junit.Assert.assertEquals;

import com.adjust.sdk.Adjust;
import com.calbetor.lib.base.LocalDataManger;
import com.facebook.appevents.AppEventsLogger;
import com.zenbevio.backend.BackendRule;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the analytics jobs rest on: UA threshold bookkeeping, event-name suffixes, the Adjust token map. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsRulesTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Counts exact matches of name, so a missing event yields 0 and a repeated one yields its
     * number of sends.
     */
    private static long count(List<String> names, String name) {
        return names.stream().filter(name::equals).count();
    }

    @Test
    public void thresholdBookkeepingSurvivesRestart() throws Exception {
        UnityHost.launch(null);
        LocalDataManger data = LocalDataManger.getInstance();
        data.setTFEventData(new JSONObject("{\"custom\":{\"once\":{\"gold\":[100]},\"loop\":{\"gem\":[10]}},"
                + "\"activity\":{\"once\":[5],\"loop\":[5]}}"));
        data.setTFEventData_platform("2");
        // An earlier run counts 90 gold and reports the activity threshold 5, saves its local data as the app does
        // on going to the background, and ends: the next run's store reads everything back from the preferences.
        AnalyticsBridge.onUAEventCustom(4, "gold", 90);
        AnalyticsBridge.onUAEventActivity(3);
        data.saveLocalConfig(RuntimeEnvironment.getApplication());
        Field instance = LocalDataManger.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The mark is taken after the store is dropped, so only the second run's events are
        // counted. The 90 gold from the first run stays out of this list but still counts towards
        // the threshold.
        int from = firebase().events.size();

        // Gold goes 90, 110, 130. The first call crosses 100 and sends the once event; the second
        // finds it already sent. That gives one event and a stored value of 130.
        AnalyticsBridge.onUAEventCustom(4, "gold", 20);
        AnalyticsBridge.onUAEventCustom(4, "gold", 20);
        // 25 gem against a loop step of 10 is expected to give two loop events.
        AnalyticsBridge.onUAEventCustom(4, "gem", 25);
        // The once activity threshold 5 was reported in the first run and is not sent again, while
        // the loop threshold 5 is sent this time too.
        AnalyticsBridge.onUAEventActivity(3);

        List<String> names = firebaseNames(from);
        assertEquals(1, count(names, "sdk_ua_custom_once_gold_100_fba"));
        assertEquals(2, count(names, "sdk_ua_custom_loop_gem_10_fba"));
        assertEquals(0, count(names, "sdk_ua_activity_once_5_fba"));
        assertEquals(1, count(names, "sdk_ua_activity_loop_5_fba"));
        assertEquals(130.0, LocalDataManger.getInstance().getTFEventValue().getJSONObject("custom").getJSONObject("once").getDouble("gold"), 0);
    }

    @Test
    public void eventNameSuffixes() throws Exception {
        UnityHost.launch(null);
        LocalDataManger.getInstance().setTFEventData(new JSONObject("{\"custom\":{\"once\":{\"gems\":[2.5]}}}"));
        LocalDataManger.getInstance().setTFEventData_platform("12");
        int from = firebase().events.size();
        int fbFrom = AppEventsLogger.events.size();

        AnalyticsBridge.sendFirebaseEvent("shop_open", "{}");
        AnalyticsBridge.FacebookStandardEvent("fb_mobile_tutorial_completion");
        // 3 passes the once threshold 2.5, and the event name writes 2.5 as "2_5". The same UA
        // event reaches Firebase with the suffix and Facebook without it, while the Facebook
        // standard event goes only to Facebook under its own name.
        AnalyticsBridge.onUAEventCustom(4, "gems", 3);

        List<String> fb = new ArrayList<>();
        for (AppEventsLogger.Event e : AppEventsLogger.events.subList(fbFrom, AppEventsLogger.events.size())) fb.add(e.name);
        assertEquals(List.of("shop_open_fba", "sdk_ua_custom_once_gems_2_5_fba"), firebaseNames(from));
        assertEquals(List.of("fb_mobile_tutorial_completion", "sdk_ua_custom_once_gems_2_5"), fb);
    }

    @Test
    public void adjustTokenMap() throws Exception {
        UnityHost.launch(null);
        LocalDataManger data = LocalDataManger.getInstance();
        data.setAdjustEventToken(new JSONObject("{\"level_up\":\"tok_lv\",\"sdk_ua_level_once_3_1\":\"tok_ua\"}"));
        data.setTFEventData(new JSONObject("{\"level\":{\"once\":{\"3\":[1]}}}"));
        data.setTFEventData_platform("3");
        int from = Adjust.trackedEvents.size();

        AnalyticsBridge.sendAdjustEvent("level_up", "{}");
        // An event name with no entry in the token map sends nothing to Adjust, which is why the
        // expected list holds three tokens for five calls.
        AnalyticsBridge.sendAdjustEvent("no_token", "{}");
        // Level "3" with once threshold 1 builds the name sdk_ua_level_once_3_1, and its token is
        // looked up in the same map as plain event names.
        AnalyticsBridge.onUAEvent(0, "3");
        AnalyticsBridge.sendAdjustToken("tok_direct");
        // Past the UA window (8 days by default) nothing goes to Adjust.
        data.setRetentionDay(9);
        AnalyticsBridge.sendAdjustEvent("level_up", "{}");

        List<String> tokens = new ArrayList<>();
        for (int i = from; i < Adjust.trackedEvents.size(); i++) tokens.add(Adjust.trackedEvents.get(i).eventToken);
        assertEquals(List.of("tok_lv", "tok_ua", "tok_direct"), tokens);
    }
}
