// Stand-in helper for the Mintegral stand-ins (not an SDK class): posts answers on the main looper and holds the
// rule of GUIDE.md "Hosts and stand-ins": an empty unit id (or bid token) fails as no fill, any other loads.
package com.mbridge.msdk.out;

import android.os.Handler;
import android.os.Looper;

public final class MBAds {
    /** The failure message of an empty answer; the adapters look for it. */
    public static final String NO_FILL = "EXCEPTION_RETURN_EMPTY";

    private MBAds() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
