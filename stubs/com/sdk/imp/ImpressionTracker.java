// Stand-in for the ad service part of the in-house ad SDK (com.sdk.imp: ad server, creatives, video, clicks,
// tracking), whose code is not in the tree: plain working code with the members the SDK calls. An ad list request
// for a placement id answers ads built from that request on the main looper (an empty id: no fill, code 113);
// creatives are WebViews of the ad's html; showing answers displayed, then dismissed or finished. Nothing is fetched.
package com.sdk.imp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.sdk.api.BannerView;
import com.sdk.api.NativeAd;

/** Tells once that the tracked view made an impression (on the main looper after start, unless stopped first). */
public class ImpressionTracker {
    private final Runnable impression;
    private boolean started;
    private boolean stopped;

    public ImpressionTracker(Context context, View view, BannerView.ImpressionListener listener) {
        impression = listener::onLoggingImpression;
    }

    public ImpressionTracker(Context context, View view, NativeAd.ImpressionListener listener, boolean delayCheck) {
        impression = listener::onLoggingImpression;
    }

    public void start() {
        if (started) return;
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!stopped) impression.run();
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop(String reason) {
        stopped = true;
    }
}
