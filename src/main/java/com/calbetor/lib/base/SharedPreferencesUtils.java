/*
 * Wraps one private preferences file, named at construction, for string and boolean reads and for
 * string writes.
 */
package com.calbetor.lib.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file.
 */
public class SharedPreferencesUtils {
    private final SharedPreferences preferences;

    public SharedPreferencesUtils(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /** The caller applies the returned editor. */
    public SharedPreferences.Editor put(String key, String value) {
        // Each call opens a fresh editor holding one change; nothing is stored until the caller
        // calls apply() or commit() on it.
        return preferences.edit().putString(key, value);
    }
}
