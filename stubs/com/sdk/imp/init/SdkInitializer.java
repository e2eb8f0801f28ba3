// Stand-in for the ad service part of the in-house ad SDK (com.sdk.imp: ad server, creatives, video, clicks,
// tracking), whose code is not in the tree: plain working code with the members the SDK calls. An ad list request
// for a placement id answers ads built from that request on the main looper (an empty id: no fill, code 113);
// creatives are WebViews of the ad's html; showing answers displayed, then dismissed or finished. Nothing is fetched.
package com.sdk.imp.init;

import android.content.Context;

/** The ad service's setup: nothing to set up here but the flag. */
public class SdkInitializer {
    public static volatile boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static void ensureInitialized(Context context) {
        if (!initialized) init(context);
    }
}
