package com.zenbevio.csharp;

import android.app.Activity;

import com.helpshift.Helpshift;
import com.helpshift.HelpshiftEventsListener;

import java.util.HashMap;

/**
 * Customer support through Helpshift: install at launch, FAQs and conversation screens, and the
 * unread message count (answered to the listener as event "receivedUnreadMessageCount").
 */
public class HelpShiftXManager {

    public static void initHelpShift(Activity activity, String platformId, String domain) {
        Helpshift.install(activity.getApplication(), platformId, domain, new HashMap<String, Object>());
    }

    public static void showFAQs(Activity activity, HashMap<String, Object> config) {
        Helpshift.showFAQs(activity, config);
    }

    public static void showConversation(Activity activity, HashMap<String, Object> config) {
        Helpshift.showConversation(activity, config);
    }

    public static void updateAppBadgeCount(HelpshiftEventsListener listener) {
        Helpshift.setHelpshiftEventsListener(listener);
        Helpshift.requestUnreadMessageCount(true);
    }
}
