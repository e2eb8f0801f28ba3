// Stand-in for the ad service part of the in-house ad SDK (com.sdk.imp: ad server, creatives, video, clicks,
// tracking), whose code is not in the tree: plain working code with the members the SDK calls. An ad list request
// for a placement id answers ads built from that request on the main looper (an empty id: no fill, code 113);
// creatives are WebViews of the ad's html; showing answers displayed, then dismissed or finished. Nothing is fetched.
package com.sdk.imp;

import android.util.Log;
import android.webkit.WebView;

/** Viewability session of a banner's WebView: here each step is only logged. */
public class AdSessionTracker {
    private static final AdSessionTracker instance = new AdSessionTracker();

    public static AdSessionTracker getInstance() {
        return instance;
    }

    public void registerAdView(WebView webView) {
        Log.d("AdSessionTracker", "register " + webView);
    }

    public void startSession() {
        Log.d("AdSessionTracker", "start");
    }

    public void onImpression() {
        Log.d("AdSessionTracker", "impression");
    }

    public void finishSession() {
        Log.d("AdSessionTracker", "finish");
    }
}
