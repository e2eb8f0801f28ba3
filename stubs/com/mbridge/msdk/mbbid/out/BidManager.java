// Stand-in for the Mintegral SDK (com.mbridge.msdk.mbbid.out.BidManager): a bid answers on the main looper. An empty
// unit id fails as no fill; any other gets a bid at price 1.0 with a token naming the unit.
package com.mbridge.msdk.mbbid.out;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class BidManager {
    private final String unitId;
    private BidListennning listener;

    public BidManager(String placementId, String unitId) {
        this.unitId = unitId;
    }

    public BidManager(BannerBidRequestParams params) {
        this(params.placementId, params.unitId);
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        final BidListennning l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (TextUtils.isEmpty(unitId)) {
                    l.onFailed("EXCEPTION_RETURN_EMPTY");
                } else {
                    l.onSuccessed(new BidResponsed("1.0", "token-" + unitId));
                }
            }
        });
    }
}
