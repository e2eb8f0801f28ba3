// Stand-in for Helpshift SDK X (com.helpshift.Helpshift, served only as an AAR). No support UI and no
// server: install does nothing, showFAQs/showConversation keep the screens asked for
// with their config, and requestUnreadMessageCount answers the kept unread count to the events listener
// on the main looper.
package com.helpshift;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Helpshift {
    /** Screens shown: "faqs" or "conversation", with the config given. */
    public static final List<String> shown = Collections.synchronizedList(new ArrayList<>());
    public static final List<Map<String, Object>> shownConfigs = Collections.synchronizedList(new ArrayList<>());
    public static int unreadMessageCount;
    private static HelpshiftEventsListener listener;

    public static void install(Application application, String platformId, String domain, Map<String, Object> config) {
    }

    public static void showFAQs(Activity activity, Map<String, Object> config) {
        shown.add("faqs");
        shownConfigs.add(config);
    }

    public static void showConversation(Activity activity, Map<String, Object> config) {
        shown.add("conversation");
        shownConfigs.add(config);
    }

    public static void setHelpshiftEventsListener(HelpshiftEventsListener eventsListener) {
        listener = eventsListener;
    }

    public static void requestUnreadMessageCount(boolean shouldFetchFromServer) {
        final HelpshiftEventsListener target = listener;
        if (target == null) {
            return;
        }
        final Map<String, Object> data = new HashMap<>();
        data.put("count", unreadMessageCount);
        data.put("fromCache", !shouldFetchFromServer);
        new Handler(Looper.getMainLooper()).post(() -> target.onEventOccurred("receivedUnreadMessageCount", data));
    }
}
