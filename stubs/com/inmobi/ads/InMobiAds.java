// Stand-in helper for the InMobi stand-ins (not an SDK class): posts answers on the main looper and holds the rule of
// GUIDE.md "Hosts and stand-ins": a placement id of 0 or less fails as no fill, any other loads with a bid of 1.0;
// nothing loads before InMobiSdk is initialised.
package com.inmobi.ads;

import android.os.Handler;
import android.os.Looper;

import com.inmobi.sdk.InMobiSdk;

final class InMobiAds {
    private InMobiAds() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The failure of a load of this placement, or null when it loads. */
    static InMobiAdRequestStatus loadFailure(long placementId) {
        if (!InMobiSdk.isSDKInitialized()) {
            return new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.SDK_NOT_INITIALIZED, "SDK not initialized");
        }
        if (placementId <= 0) {
            return new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "No fill");
        }
        return null;
    }

    static AdMetaInfo meta() {
        return new AdMetaInfo(1.0);
    }
}
