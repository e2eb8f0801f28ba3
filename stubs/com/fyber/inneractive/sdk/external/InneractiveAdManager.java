// Stand-in for the Fyber (Inneractive) SDK entry: keeps the app id and consents.
package com.fyber.inneractive.sdk.external;

import android.content.Context;

public class InneractiveAdManager {
    public static String appId;
    public static Boolean gdprConsent;
    public static String gdprConsentString;
    public static String usPrivacyString;
    private static boolean initialized;

    public static boolean wasInitialized() {
        return initialized;
    }

    /**
     * Only records the id and sets the flag, whereas the real SDK starts its setup here.
     */
    public static void initialize(Context context, String id) {
        appId = id;
        initialized = true;
    }

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static void setGdprConsentString(String consent) {
        gdprConsentString = consent;
    }

    public static void setUSPrivacyString(String value) {
        usPrivacyString = value;
    }

    public static void destroy() {
        initialized = false;
    }
}
