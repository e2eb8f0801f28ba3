// Stand-in for the Mintegral SDK (com.mbridge.msdk.out.MBRewardVideoHandler): a load answers on the main looper;
// show answers shown, video complete (the reward), then closed.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler {
    final RewardVideoPlayer player;
    public int muted;
    public boolean rewardPlus;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        player = new RewardVideoPlayer(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        player.listener = listener;
    }

    public void playVideoMute(int mute) {
        muted = mute;
    }

    public void setRewardPlus(boolean plus) {
        rewardPlus = plus;
    }

    public void load() {
        player.load(player.unitId);
    }

    public boolean isReady() {
        return player.ready;
    }

    public void show() {
        player.show();
    }

    public String getRequestId() {
        return player.requestId;
    }
}
