/*
 * Reports reachability as one of three codes, read from the active network of the application
 * context taken at init. Before init, without a connectivity service, or with no connected network
 * it reports 0. A connected mobile link gives 2, and any other connected type gives 1.
 */
package com.zenbevio.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection state for the game: 0 none, 1 Wi-Fi (or other unmetered link), 2 mobile data.
 */
public final class PSNetwork {
    public static final int NOT_REACHABLE = 0;
    public static final int REACHABLE_VIA_WIFI = 1;
    public static final int REACHABLE_VIA_WWAN = 2;

    private static Context context;

    private PSNetwork() {
    }

    public static void init(Activity activity) {
        // Only the application context is kept, so this static field holds no reference to the
        // activity itself.
        context = activity.getApplicationContext();
    }

    public static int getInternetConnectionStatus() {
        if (context == null) {
            return NOT_REACHABLE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NOT_REACHABLE;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? REACHABLE_VIA_WWAN : REACHABLE_VIA_WIFI;
    }
}
