/*
 * Static helpers that write messages to Android's Log at verbose, debug or info level and put the
 * current thread's name in front of each message. A message is written only when two checks pass:
 * the public enabled flag, and isLevelEnabled, which compares the requested level with the log
 * level in AdRemoteConfig.sdkConfig. The Default variants use the fixed tag "AD".
 */
package com.facebook.internal;

import android.util.Log;

import com.plugin.SDKConfig;

public abstract class AdLogger2 {


    public static boolean isDebugEnabled() {
        return enabled && isLevelEnabled(SDKConfig.LOGLEVEL.DEBUG);
    }

    /**
     * Master switch. When it is false, no level logs, whatever the remote config says.
     */
    public static boolean enabled = true;

    public static void logDebugDefault(String log) {
        logDebug("AD", log);
    }


    public static void logVerboseDefault(String log) {
        logVerbose("AD", log);
    }

    public static void logVerbose(String tag, String text) {
        if (enabled) {
            if (isLevelEnabled(SDKConfig.LOGLEVEL.VERBOSE)) {
                // Together with withThreadInfo, the message "loaded" logged on thread "main"
                // becomes "{Thread:main}loaded".
                String rtext = "{Thread:";
                rtext += withThreadInfo(text);
                Log.v(tag, rtext);
            }
        }
    }

    public static void logDebug(String tag, String text) {
        if (enabled) {
            if (isLevelEnabled(SDKConfig.LOGLEVEL.DEBUG)) {
                String rtext = "{Thread:";
                rtext += withThreadInfo(text);
                Log.d(tag, rtext);
            }
        }
    }

    /**
     * Returns the thread name, a closing brace and then the text. Callers add the opening
     * "{Thread:" themselves.
     */
    public static String withThreadInfo(String text) {
        return (Thread.currentThread().getName() + "}") + text;
    }

    public static void logInfoDefault(String log) {
        logInfo("AD", log);
    }

    public static void logInfo(String tag, String text) {
        if (enabled) {
            if (isLevelEnabled(SDKConfig.LOGLEVEL.INFO)) {
                String rtext = "{Thread:";
                rtext += withThreadInfo(text);
                Log.i(tag, rtext);
            }
        }
    }


    /**
     * A level passes when the value from sdkConfig.getLogLevel() is less than or equal to the level's value.
     * Without a remote config nothing is logged, even with enabled true.
     */
    public static boolean isLevelEnabled(SDKConfig.LOGLEVEL logLevel) {
        SDKConfig sdkConfig = AdRemoteConfig.sdkConfig;
        if (null == sdkConfig) {
            return false;
        }
        return sdkConfig.getLogLevel().getValue() <= logLevel.getValue();
    }
}
