// Stand-in for the AppLovin SDK (com.applovin.sdk / com.applovin.adview), served only as an AAR: plain working code
// with the members the app calls. Zone loads answer on the main looper: an empty zone id fails as no-fill (204), any
// other id loads. Shows answer displayed, then hidden (rewarded: the reward before hidden).
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    private static boolean hasUserConsent;
    private static boolean doNotSell;

    public static void setHasUserConsent(boolean consent) {
        hasUserConsent = consent;
    }

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
    }

    public static boolean hasUserConsent() {
        return hasUserConsent;
    }

    public static void setDoNotSell(boolean value) {
        doNotSell = value;
    }

    public static void setDoNotSell(boolean value, Context context) {
        doNotSell = value;
    }
}
