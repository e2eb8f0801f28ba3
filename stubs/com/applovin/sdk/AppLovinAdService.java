// Stand-in for the AppLovin SDK (com.applovin.sdk / com.applovin.adview), served only as an AAR: plain working code
// with the members the app calls. Zone loads answer on the main looper: an empty zone id fails as no-fill (204), any
// other id loads. Shows answer displayed, then hidden (rewarded: the reward before hidden).
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AppLovinAdService {
    /** Answers on the main looper: no-fill (204) for an empty zone id, else an ad of that zone. */
    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(zoneId)) {
                listener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
            } else {
                listener.adReceived(() -> zoneId);
            }
        });
    }
}
