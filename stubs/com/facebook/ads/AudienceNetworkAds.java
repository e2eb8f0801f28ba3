// Stand-in for Meta Audience Network (com.facebook.ads.AudienceNetworkAds): initialisation only sets a flag.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
