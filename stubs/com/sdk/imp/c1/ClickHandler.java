// Stand-in for the ad service part of the in-house ad SDK (com.sdk.imp: ad server, creatives, video, clicks,
// tracking), whose code is not in the tree: plain working code with the members the SDK calls. An ad list request
// for a placement id answers ads built from that request on the main looper (an empty id: no fill, code 113);
// creatives are WebViews of the ad's html; showing answers displayed, then dismissed or finished. Nothing is fetched.
package com.sdk.imp.c1;

import android.content.Context;
import android.util.Log;

import com.sdk.imp.internal.loader.AdInfo;

/** Handles an ad click (market, browser or deep link). Nothing is opened here: the click goes on at once. */
public class ClickHandler {
    public interface DialogCallback {
        void onHandleDialogPositive();
    }

    public static void handle(Context context, String posId, AdInfo ad, String from, DialogCallback callback) {
        Log.d("ClickHandler", "click " + posId + " " + (ad != null ? ad.clickUrl() : null));
        if (callback != null) callback.onHandleDialogPositive();
    }
}
