/*
 * Static helpers that add ad-type text to a message and pass it to AdLogger2, at verbose or debug
 * level. They share no state and can be called in any order.
 */
package com.facebook.internal;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * Every method logs only when AdLogger2 debug is enabled, so the message strings are built only then.
 */
public abstract class AdLogger {
    public static void logLoadAd(String adtype) {
        if (AdLogger2.isDebugEnabled()) {
            AdLogger2.logVerbose("admobLog", "loadAd_，adtype：" + adtype);
        }
    }

    public static void logAdList(String adtype, String message, List adlists) {
        if (AdLogger2.isDebugEnabled()) {
            AdLogger2.logVerbose("admobLog", "adtype:" + adtype + message + adlists);
        }
    }

    public static void logAdMap(String adtype, String message, Map map) {
        if (AdLogger2.isDebugEnabled()) {
            // An empty ad type is printed as the literal "null" instead of nothing. For example,
            // adtype "" with message ":x" gives "adtype:null:x" rather than "adtype::x".
            if (TextUtils.isEmpty(adtype)) {
                adtype = "null";
            }
            AdLogger2.logDebug("admobLog", "adtype:" + adtype + message + map);
        }
    }

    public static void logAdType(String adtype, String log) {
        if (AdLogger2.isDebugEnabled()) {
            // Without an ad type, the log text is passed through unchanged. Otherwise it becomes
            // text such as "adtype:banner,log:ok".
            if (TextUtils.isEmpty(adtype)) {
                AdLogger2.logVerboseDefault(log);
            } else {
                AdLogger2.logVerboseDefault("adtype:" + adtype + ",log:" + log);
            }
        }
    }
}
