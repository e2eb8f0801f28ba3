package com.sdk.api;

import android.content.Context;

import com.sdk.imp.internal.loader.MultiProcessPreferences;

/**
 * The SDK's state: the application context, its version once initialised, and the consent flags, which are kept in
 * the SDK's cross-process preferences.
 */
public class AdSdk {
    private static final String KEY_PERSONALIZATION = "gdpr_personalization_enabled";
    private static final String KEY_GDPR_DIALOG_SHOWED = "gdpr_dialog_showed";
    private static final String KEY_EU_USER = "gdpr_is_eu_user";
    private static final String KEY_CCPA = "ccpa_status";
    private static final String KEY_CCPA_APPLIES = "ccpa_applies";

    private static final long LOAD_VIDEO_TIMEOUT = 30 * 1000;

    private static Context context;
    private static boolean initialized;

    public static void init(Context context, boolean debug, boolean gdprApplies) {
        AdSdk.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        initialized = true;
    }

    public static Context getContext() {
        return context;
    }

    /** "" until init, so that callers can tell whether the SDK is set up. */
    public static String getSDKVersion() {
        return initialized ? BuildConfig.VERSION_NAME : "";
    }

    /** Time a video ad has to load before it fails with 131, in ms. */
    public static long getLoadVideoTimeOut() {
        return LOAD_VIDEO_TIMEOUT;
    }

    public static void setCCPAStatus(Context context, boolean optedOut, boolean applies) {
        MultiProcessPreferences.PreferenceAccessor prefs = MultiProcessPreferences.getPreferences(context);
        prefs.putBoolean(KEY_CCPA, optedOut);
        prefs.putBoolean(KEY_CCPA_APPLIES, applies);
    }

    public static void setPersonalizationEnabled(Context context, boolean enabled) {
        MultiProcessPreferences.getPreferences(context).putBoolean(KEY_PERSONALIZATION, enabled);
    }

    public static void setGdprDialogShowed(Context context, boolean showed) {
        MultiProcessPreferences.getPreferences(context).putBoolean(KEY_GDPR_DIALOG_SHOWED, showed);
    }

    public static void setIsEUUser(Context context, boolean euUser) {
        MultiProcessPreferences.getPreferences(context).putBoolean(KEY_EU_USER, euUser);
    }

    public static boolean isGdprDialogShowed(Context context, boolean defValue) {
        return MultiProcessPreferences.getPreferences(context).getBoolean(KEY_GDPR_DIALOG_SHOWED, defValue);
    }
}
