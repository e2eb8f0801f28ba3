package com.sdk.imp.internal.loader;

import com.sdk.api.AdSdk;

/** The SDK's settings, kept in its cross-process preferences; before AdSdk.init nothing is kept. */
public class ConfigStore {
    public static long getLong(String key, long defValue) {
        return MultiProcessPreferences.getPreferences(AdSdk.getContext()).getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        MultiProcessPreferences.getPreferences(AdSdk.getContext()).putLong(key, value);
    }
}
