// Stand-in for the AppLovin SDK (com.applovin.sdk / com.applovin.adview), served only as an AAR: plain working code
// with the members the app calls. Zone loads answer on the main looper: an empty zone id fails as no-fill (204), any
// other id loads. Shows answer displayed, then hidden (rewarded: the reward before hidden).
package com.applovin.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps each tracked event (name and parameters) for tests to read. */
public class AppLovinEventService {
    public static final class Event {
        public final String name;
        public final Map<String, ?> parameters;

        Event(String name, Map<String, ?> parameters) {
            this.name = name;
            this.parameters = parameters;
        }
    }

    public final List<Event> trackedEvents = new ArrayList<>();

    public void trackEvent(String eventName) {
        trackEvent(eventName, new HashMap<>());
    }

    public void trackEvent(String eventName, Map<String, ?> parameters) {
        trackedEvents.add(new Event(eventName, parameters));
    }
}
