package com.sdk.utils;

/** The last battery level seen, in percent (-1 before any). */
public class BatteryLevelReporter {
    private static volatile int level = -1;

    public static void setLevel(int percent) {
        level = percent;
    }
}
