// Stand-in for Facebook BiddingKit (com.facebook.biddingkit.bridge.BiddingKit): keeps its settings only.
package com.facebook.biddingkit.bridge;

import android.content.Context;

public class BiddingKit {
    public static boolean debugBuild;
    public static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static void setDebugBuild(boolean debug) {
        debugBuild = debug;
    }
}
