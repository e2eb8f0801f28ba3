// Stand-in for the Mintegral SDK (com.mbridge.msdk.mbbid.out.BidResponsed): one bid (price as text, token) and its
// win/loss notices, kept for tests to read.
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

public class BidResponsed {
    private final String price;
    private final String bidToken;
    public volatile Boolean won;
    public volatile BidLossCode lossCode;

    BidResponsed(String price, String bidToken) {
        this.price = price;
        this.bidToken = bidToken;
    }

    public String getPrice() {
        return price;
    }

    public String getBidToken() {
        return bidToken;
    }

    public void sendWinNotice(Context context) {
        won = true;
    }

    public void sendLossNotice(Context context, BidLossCode code) {
        won = false;
        lossCode = code;
    }
}
