// Stand-in for the ad service part of the in-house ad SDK (com.sdk.imp: ad server, creatives, video, clicks,
// tracking), whose code is not in the tree: plain working code with the members the SDK calls. An ad list request
// for a placement id answers ads built from that request on the main looper (an empty id: no fill, code 113);
// creatives are WebViews of the ad's html; showing answers displayed, then dismissed or finished. Nothing is fetched.
package com.sdk.imp.report;

import android.util.Log;

import com.sdk.api.AdStatus;
import com.sdk.api.Const;
import com.sdk.imp.internal.loader.AdInfo;

import java.util.Map;

/** Reports events to the ad server: here each report is only logged. */
public class AdReporter {
    private static final String TAG = "AdReporter";

    public static void reportEvent(Const.Event event, AdInfo ad, String posId, int errorCode, long time) {
        Log.d(TAG, event + " " + posId + " code=" + errorCode + " time=" + time);
    }

    public static void reportEvent(Const.Event event, AdInfo ad, String posId, int errorCode, long time,
            Map<String, String> params) {
        Log.d(TAG, event + " " + posId + " code=" + errorCode + " time=" + time + " " + params);
    }

    public static void report(String event, AdInfo ad, String posId, String url, Map<String, String> params) {
        Log.d(TAG, event + " " + posId);
    }

    public static void reportAd(String posId, AdInfo ad) {
        Log.d(TAG, "ad " + posId);
    }

    public static void reportExternal(String event, AdInfo ad, String pkgName, String url, Map<String, String> params,
            String tasl, String pctm, int tiv) {
        Log.d(TAG, event + " " + ad.getPosId() + " " + pkgName);
    }

    public static void reportLoadResult(String posId, AdInfo ad) {
        Log.d(TAG, "load result " + posId + " " + ad.getTitle());
    }

    public static void reportStatus(String posId, AdInfo ad, AdStatus status) {
        Log.d(TAG, status + " " + posId);
    }

    public static void reportImpression(String impressionUrl, AdInfo ad) {
        Log.d(TAG, "impression " + impressionUrl);
    }
}
