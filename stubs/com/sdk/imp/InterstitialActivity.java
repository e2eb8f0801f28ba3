// Stand-in for the ad service part of the in-house ad SDK (com.sdk.imp: ad server, creatives, video, clicks,
// tracking), whose code is not in the tree: plain working code with the members the SDK calls. An ad list request
// for a placement id answers ads built from that request on the main looper (an empty id: no fill, code 113);
// creatives are WebViews of the ad's html; showing answers displayed, then dismissed or finished. Nothing is fetched.
package com.sdk.imp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sdk.api.CommonAdView;
import com.sdk.api.InterstitialAdListener;

/** Shows an interstitial. Not a screen here: it answers displayed, then dismissed, on the main looper. */
public class InterstitialActivity {
    public static void start(Context context, CommonAdView adView, InterstitialAdListener listener, int showTimeMills,
            int orientation) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (listener != null) listener.onAdDisplayed();
        });
        main.post(() -> {
            adView.onDestroy();
            if (listener != null) listener.onAdDismissed();
        });
    }
}
