/*
 * Entry point for fetching a Facebook bid. fetchBid pulls an app id and placement id out of a JSON
 * string or a plain underscore-separated id, then queues a BidFetchTask on ThreadPool. Results and
 * errors reach the caller only through BidFetchListener, usually from a pool thread.
 */
package com.facebook.internal;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.biddingkit.gen.BidWithNotification;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.calbetor.lib.base.ThreadPool;

import org.json.JSONObject;

public abstract class FacebookBidFetcher {

    public static void fetchBid(Context c, String json, FacebookAdBidFormat format,
                                BidFetchListener listener) {
        // Missing input returns without any callback, so a caller waiting on the listener hears
        // nothing in this case.
        if (c == null || TextUtils.isEmpty(json) || listener == null) return;
        String appId = null, placementId = null;
        try {
            JSONObject jo = new JSONObject(json);
            placementId = jo.getString("placementID");
            appId = jo.getString("appID");
        } catch (Exception e) {
            // not JSON: the app id is the part before the first '_'
            if (json.contains("_")) {
                // Example: "123_456_789" gives appId "123", and placementId stays the whole string
                // "123_456_789".
                String[] split = json.split("_");
                appId = split[0];
                placementId = json;
            } else {
                // An id that is neither JSON nor contains '_' is reported as GetIdsFailed, and no
                // task is queued.
                listener.onBidError(placementId, 1, "GetIdsFailed");
                return;
            }
        }
        // Only an exception thrown while queueing is caught here. Bid failures inside the task
        // come back later through BidFetchCallback.
        try {
            ThreadPool.addTask(new BidFetchTask(c, appId, placementId, format, listener));
        } catch (Exception e) {
            listener.onBidError(placementId, 1, "RetrieveBidWithNotificationFailed");
        }
    }

    public interface BidFetchListener {

        void onBidReady(String placementId, BidWithNotification bidWithNotification);

        void onBidError(String placementId, int errorCode, String error);
    }
}
