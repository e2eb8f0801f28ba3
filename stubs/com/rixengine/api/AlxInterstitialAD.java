// Stand-in for the AlgoriX/RixEngine SDK (com.rixengine.api.AlxInterstitialAD): a load answers on the main looper;
// show answers shown, video start/end, then closed. Win notices are counted.
package com.rixengine.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

/**
 * show plays nothing, unlike the SDK, which opens a full-screen ad. It clears readiness and posts
 * all four callbacks in one run, and returns false without a load or a listener.
 */
public class AlxInterstitialAD {
    private AlxInterstitialADListener listener;
    private boolean ready;
    public int biddingReports;
    public int chargingReports;

    public void load(Context context, final String unitId, final AlxInterstitialADListener listener) {
        this.listener = listener;
        ready = false;
        Alx.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onInterstitialAdLoadFail(Alx.NO_FILL, "No fill");
                } else {
                    ready = true;
                    listener.onInterstitialAdLoaded();
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public double getPrice() {
        return ready ? Alx.PRICE : 0;
    }

    public boolean show(Activity activity) {
        final AlxInterstitialADListener l = listener;
        if (!ready || l == null) {
            return false;
        }
        ready = false;
        Alx.post(new Runnable() {
            @Override
            public void run() {
                l.onInterstitialAdShow();
                l.onInterstitialAdVideoStart();
                l.onInterstitialAdVideoEnd();
                l.onInterstitialAdClose();
            }
        });
        return true;
    }

    public void reportBiddingUrl() {
        biddingReports++;
    }

    public void reportChargingUrl() {
        chargingReports++;
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
