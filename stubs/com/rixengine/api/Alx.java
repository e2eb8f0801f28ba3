// Stand-in helper for the AlgoriX/RixEngine stand-ins (not an SDK class): posts answers on the main looper. Per
// GUIDE.md "Hosts and stand-ins" an empty unit id fails as no fill (code 1100), any other id loads at price 1.0.
package com.rixengine.api;

import android.os.Handler;
import android.os.Looper;

final class Alx {
    static final int NO_FILL = 1100;
    static final double PRICE = 1.0;

    private Alx() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
