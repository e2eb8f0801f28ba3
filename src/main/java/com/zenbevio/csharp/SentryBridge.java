/*
 * Stores a Sentry DSN and an activity reference, and provides static helpers that read the version
 * code and device ID from NativeManager, collecting the device ID into a deviceId tag map.
 */
package com.zenbevio.csharp;

import android.app.Activity;

import java.util.HashMap;

public class SentryBridge {
    private static String sentryDsn = "https://YOUR_SENTRY_KEY@sentry.example/12";
    static Activity mContext;


    public static void setSentryDsn() {
        NativeManager.getVersionCode();
    }

    public static void setSentryTag() {
        HashMap<String, String> tag = new HashMap<>();
        String device = NativeManager.getDeviceID();
        tag.put("deviceId", device);
    }
}
