// Stand-in for the Mintegral SDK (com.mbridge.msdk.out.MBBidRewardVideoHandler): loads from a bid token; answers as
// MBRewardVideoHandler does.
package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;

public class MBBidRewardVideoHandler {
    final RewardVideoPlayer player;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        player = new RewardVideoPlayer(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        player.listener = listener;
    }

    /**
     * No network request is made; the real SDK fetches the video for the token.
     */
    public void loadFromBid(String bidToken) {
        player.load(TextUtils.isEmpty(player.unitId) ? null : bidToken);
    }

    public boolean isBidReady() {
        return player.ready;
    }

    public void showFromBid() {
        player.show();
    }

    public String getRequestId() {
        return player.requestId;
    }
}
