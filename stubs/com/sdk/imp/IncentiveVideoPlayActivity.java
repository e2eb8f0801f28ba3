// Stand-in for the ad service part of the in-house ad SDK (com.sdk.imp: ad server, creatives, video, clicks,
// tracking), whose code is not in the tree: plain working code with the members the SDK calls. An ad list request
// for a placement id answers ads built from that request on the main looper (an empty id: no fill, code 113);
// creatives are WebViews of the ad's html; showing answers displayed, then dismissed or finished. Nothing is fetched.
package com.sdk.imp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.sdk.api.IncentiveVideoAd;

/** Plays an incentive video. Not a screen here: it answers shown, plays the ad's presenter, then finished. */
public class IncentiveVideoPlayActivity {
    private static IncentiveVideoAd.IncentiveVideoAdListener adListener;

    public static void setAdListener(IncentiveVideoAd.IncentiveVideoAdListener listener) {
        adListener = listener;
    }

    public static boolean start(Context context, IncentiveVideoAd ad, boolean muted) {
        final IncentiveVideoAd.IncentiveVideoAdListener listener = adListener;
        View view = ad.getAdView();
        if (!(view instanceof AdPresenter)) {
            if (listener != null) listener.onViewShowFail("no video view");
            return false;
        }
        AdPresenter presenter = (AdPresenter) view;
        if (muted) presenter.mute();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdShow();
            presenter.play();
            if (listener != null) listener.onFinished();
        });
        return true;
    }
}
