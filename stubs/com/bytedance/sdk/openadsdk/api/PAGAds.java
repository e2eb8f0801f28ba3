// Stand-in helper for the Pangle stand-ins (not an SDK class): posts answers on the main looper and holds the rule
// of GUIDE.md "Hosts and stand-ins": an empty slot id fails as no fill (code 20001), any other loads; the price an
// ad reports (media extra "price") is 1.0. Win/loss notices are kept.
package com.bytedance.sdk.openadsdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public abstract class PAGAds {
    public static final int NO_FILL = 20001;

    public Double winPrice;
    public Double lossPrice;
    public String lossReason;
    public String lossWinner;
    protected boolean destroyed;

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("price", 1.0);
        return info;
    }

    public void win(Double price) {
        winPrice = price;
    }

    public void loss(Double price, String reason, String winBidder) {
        lossPrice = price;
        lossReason = reason;
        lossWinner = winBidder;
    }
}
