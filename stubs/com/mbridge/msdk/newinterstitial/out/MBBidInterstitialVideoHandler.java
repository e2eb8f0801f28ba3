// Stand-in for the Mintegral SDK (com.mbridge.msdk.newinterstitial.out.MBBidInterstitialVideoHandler): loads from a
// bid token; see InterstitialPlayer for the answers.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import android.text.TextUtils;

public class MBBidInterstitialVideoHandler {
    private final InterstitialPlayer player;

    public MBBidInterstitialVideoHandler(Context context, String placementId, String unitId) {
        player = new InterstitialPlayer(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        player.listener = listener;
    }

    /**
     * No network request is made; the real SDK fetches the ad for the token.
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
