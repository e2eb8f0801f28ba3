// Stand-in for Meta Audience Network (com.facebook.ads.AdSettings): keeps the settings it is given.
package com.facebook.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings are only stored here; unlike the SDK, test devices and the debugger change nothing.
 */
public class AdSettings {
    public static String[] dataProcessingOptions;
    public static boolean debuggerOn;
    public static final List<String> testDevices = new ArrayList<>();

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options;
    }

    public static void turnOnSDKDebugger(Context context) {
        debuggerOn = true;
    }

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }
}
