// Stand-in for the ad service part of the in-house ad SDK (com.sdk.imp: ad server, creatives, video, clicks,
// tracking), whose code is not in the tree: plain working code with the members the SDK calls. An ad list request
// for a placement id answers ads built from that request on the main looper (an empty id: no fill, code 113);
// creatives are WebViews of the ad's html; showing answers displayed, then dismissed or finished. Nothing is fetched.
package com.sdk.imp;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** Fans the video player's broadcasts out to its listeners; here nothing sends them, so it only keeps the list. */
public class VastReceiver {
    public interface ReceiverListener {
        void onResume(Intent intent);

        void onPause(Intent intent);

        void onComplete(Intent intent);

        void onDestroy(Intent intent);
    }

    private static final List<ReceiverListener> listeners = new ArrayList<>();

    public static void register(Context context) {
    }

    public static void unregister(Context context) {
    }

    public static synchronized void addListener(ReceiverListener listener) {
        listeners.add(listener);
    }

    public static synchronized void removeListener(ReceiverListener listener) {
        listeners.remove(listener);
    }
}
