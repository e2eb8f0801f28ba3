package com.facebook.internal;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * Every method logs only when AdLog debug is enabled, so the message strings are built only then.
 */
public abstract class AdLogger {
    public static void logLoadAd(String adtype) {
        if (AdLog.isDebugEnabled()) {
            AdLog.logVerbose("admobLog", "loadAd_，adtype：" + adtype);
        }
    }

    public static void logAdList(String adtype, String message, List adlists) {
        if (AdLog.isDebugEnabled()) {
            AdLog.logVerbose("admobLog", "adtype:" + adtype + message + adlists);
        }
    }

    public static void logAdMap(String adtype, String message, Map map) {
        if (AdLog.isDebugEnabled()) {
            // A null or empty type is printed as "null", not left blank.
            if (TextUtils.isEmpty(adtype)) {
                adtype = "null";
            }
            AdLog.logDebug("admobLog", "adtype:" + adtype + message + map);
        }
    }

    public static void logAdType(String adtype, String log) {
        if (AdLog.isDebugEnabled()) {
            // Without a type, the log text is written with no prefix.
            if (TextUtils.isEmpty(adtype)) {
                AdLog.logVerboseDefault(log);
            } else {
                AdLog.logVerboseDefault("adtype:" + adtype + ",log:" + log);
            }
        }
    }
}
