// Stand-in helper for the Meta Audience Network stand-ins (not an SDK class): answers on the main looper as
// GUIDE.md "Hosts and stand-ins" says. An empty placement id is no fill, any other id loads.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

final class FanAds {
    private FanAds() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Answers a load: onLoaded then onAdLoaded for a placement id, onError(NO_FILL) for an empty one. */
    static void answerLoad(final Ad ad, String placementId, final AdListener listener, final Runnable onLoaded) {
        final boolean fill = !TextUtils.isEmpty(placementId);
        post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    onLoaded.run();
                }
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdLoaded(ad);
                } else {
                    listener.onError(ad, AdError.NO_FILL);
                }
            }
        });
    }
}
