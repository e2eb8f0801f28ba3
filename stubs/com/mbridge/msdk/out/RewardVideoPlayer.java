// Stand-in helper for the Mintegral rewarded video stand-ins (not an SDK class): load and show answers, posted on
// the main looper.
package com.mbridge.msdk.out;

import android.text.TextUtils;

final class RewardVideoPlayer {
    final String placementId;
    final String unitId;
    RewardVideoListener listener;
    boolean ready;
    String requestId = "";

    RewardVideoPlayer(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    void load(final String source) {
        ready = false;
        MBAds.post(new Runnable() {
            @Override
            public void run() {
                RewardVideoListener l = listener;
                if (l == null) {
                    return;
                }
                MBridgeIds ids = new MBridgeIds(placementId, unitId);
                if (TextUtils.isEmpty(source)) {
                    l.onVideoLoadFail(ids, MBAds.NO_FILL);
                } else {
                    requestId = "request-" + unitId;
                    l.onLoadSuccess(ids);
                    ready = true;
                    l.onVideoLoadSuccess(ids);
                }
            }
        });
    }

    /**
     * No video plays: show, complete, end card and close fire together in one posted task with the
     * reward always earned, unlike the real SDK's playback.
     */
    void show() {
        final RewardVideoListener l = listener;
        if (!ready || l == null) {
            return;
        }
        ready = false;
        MBAds.post(new Runnable() {
            @Override
            public void run() {
                MBridgeIds ids = new MBridgeIds(placementId, unitId);
                l.onAdShow(ids);
                l.onVideoComplete(ids);
                l.onEndcardShow(ids);
                l.onAdClose(ids, new RewardInfo(true));
            }
        });
    }
}
