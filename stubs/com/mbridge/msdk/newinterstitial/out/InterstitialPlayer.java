// Stand-in helper for the Mintegral interstitial stand-ins (not an SDK class): load and show answers, posted on the
// main looper. An empty unit id (or bid token) fails as no fill; show answers shown, video complete, then closed.
package com.mbridge.msdk.newinterstitial.out;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

final class InterstitialPlayer {
    final String placementId;
    final String unitId;
    NewInterstitialListener listener;
    boolean ready;
    String requestId = "";

    InterstitialPlayer(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    void load(final String source) {
        ready = false;
        post(new Runnable() {
            @Override
            public void run() {
                NewInterstitialListener l = listener;
                if (l == null) {
                    return;
                }
                MBridgeIds ids = new MBridgeIds(placementId, unitId);
                if (TextUtils.isEmpty(source)) {
                    l.onResourceLoadFail(ids, "EXCEPTION_RETURN_EMPTY");
                } else {
                    requestId = "request-" + unitId;
                    l.onLoadCampaignSuccess(ids);
                    ready = true;
                    l.onResourceLoadSuccess(ids);
                }
            }
        });
    }

    void show() {
        final NewInterstitialListener l = listener;
        if (!ready || l == null) {
            return;
        }
        ready = false;
        post(new Runnable() {
            @Override
            public void run() {
                MBridgeIds ids = new MBridgeIds(placementId, unitId);
                l.onAdShow(ids);
                l.onVideoComplete(ids);
                l.onAdClose(ids, new RewardInfo(false));
            }
        });
    }
}
