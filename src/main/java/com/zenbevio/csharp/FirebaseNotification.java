package com.zenbevio.csharp;

import android.app.Activity;

import com.plugin.analytics.DeepLinkHelper;

/**
 * Remote push set-up at launch: hands the current FCM token on (to Adjust), as the push service
 * does when the token changes.
 */
public class FirebaseNotification {
    public static void init(Activity activity) {
        DeepLinkHelper.updateFCMToken(activity);
    }
}
