/*
 * Checks three things about ApplovinEvent: the app key reaches the SDK configuration, named events
 * reach the event service with their JSON parameters parsed, and a deep-link URI is handed to the
 * SDK. The events are read from the end of the recorded list, so entries left from earlier
 * activity in the process do not disturb the check.
 */
package com.evreNix;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.applovin.sdk.AppLovinEventService;
import com.applovin.sdk.AppLovinSdk;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AppLovin event tracking as the game calls ApplovinEvent: the event and its JSON parameters reach the event service, a deep link the SDK. */
@RunWith(RobolectricTestRunner.class)
public class ApplovinEventTest {
    @Test
    public void trackEventReachesTheEventService() {
        Context context = RuntimeEnvironment.getApplication();
        ApplovinEvent.setApplovinAppKey("key123");
        ApplovinEvent.initApplovinSdk(context);
        ApplovinEvent.trackEvent(context, "sdk_purchase", "{\"level\":3}");
        ApplovinEvent.trackEvent(context, "sdk_open");
        ApplovinEvent.processDeepLink(context, new Intent(Intent.ACTION_VIEW, Uri.parse("game://gift?id=7")));

        AppLovinSdk sdk = AppLovinSdk.getInstance(context);
        assertEquals("key123", sdk.getInitializationConfiguration().getSdkKey());
        List<AppLovinEventService.Event> events = sdk.getEventService().trackedEvents;
        // Second from the end because sdk_open was tracked after sdk_purchase.
        AppLovinEventService.Event purchase = events.get(events.size() - 2);
        assertEquals("sdk_purchase", purchase.name);
        // The JSON text is parsed, so level arrives as the integer 3 and not as a string.
        assertEquals(3, purchase.parameters.get("level"));
        assertEquals("sdk_open", events.get(events.size() - 1).name);
        assertEquals("game://gift?id=7", sdk.deepLinks.get(sdk.deepLinks.size() - 1).toString());
    }
}
