// Stand-in for the AlgoriX/RixEngine SDK (com.rixengine.api.AlxRewardVideoAD): a load answers on the main looper;
// showVideo answers play start, play end, reward, then closed. Win notices are counted.
package com.rixengine.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

/**
 * showVideo plays nothing, unlike the SDK, which plays a video. It clears readiness, posts the
 * play, reward and close callbacks in one run, and does nothing without a load or a listener.
 */
public class AlxRewardVideoAD {
    private AlxRewardVideoADListener listener;
    private boolean ready;
    public int biddingReports;
    public int chargingReports;

    public void load(Context context, final String unitId, final AlxRewardVideoADListener listener) {
        this.listener = listener;
        ready = false;
        Alx.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onRewardedVideoAdFailed(AlxRewardVideoAD.this, Alx.NO_FILL, "No fill");
                } else {
                    ready = true;
                    listener.onRewardedVideoAdLoaded(AlxRewardVideoAD.this);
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

    public void showVideo(Activity activity) {
        final AlxRewardVideoADListener l = listener;
        if (!ready || l == null) {
            return;
        }
        ready = false;
        Alx.post(new Runnable() {
            @Override
            public void run() {
                l.onRewardedVideoAdPlayStart(AlxRewardVideoAD.this);
                l.onRewardedVideoAdPlayEnd(AlxRewardVideoAD.this);
                l.onReward(AlxRewardVideoAD.this);
                l.onRewardedVideoAdClosed(AlxRewardVideoAD.this);
            }
        });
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
