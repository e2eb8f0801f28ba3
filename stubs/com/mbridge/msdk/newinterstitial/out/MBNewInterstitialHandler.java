// Stand-in for the Mintegral SDK (com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler): see
// InterstitialPlayer for the answers.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

public class MBNewInterstitialHandler {
    private final InterstitialPlayer player;
    public int muted;
    public int rewardMode = -1;
    public int rewardSeconds;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        player = new InterstitialPlayer(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        player.listener = listener;
    }

    /**
     * Only recorded here for reading; the real SDK applies mute and reward settings to playback.
     */
    public void playVideoMute(int mute) {
        muted = mute;
    }

    public void setIVRewardEnable(int mode, int seconds) {
        rewardMode = mode;
        rewardSeconds = seconds;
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
