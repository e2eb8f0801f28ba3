/*
 * Turns the bidding kit's bid callbacks into calls on the BidFetchListener held by the
 * BidFetchTask that created it, tagging each call with that task's placement id.
 */
package com.facebook.internal;

import com.facebook.biddingkit.bidders.BidResponseCallback;
import com.facebook.biddingkit.gen.BidWithNotification;

public class BidFetchCallback implements BidResponseCallback {
    public final BidFetchTask task;

    public BidFetchCallback(BidFetchTask bidFetchTask) {
        this.task = bidFetchTask;
    }

    @Override
    public void handleBidResponse(BidWithNotification b) {
        if (b != null) {
            task.listener.onBidReady(task.placementId, b);
        } else {
            // A null bid is reported with error code 0, while a failure from the bidder uses code
            // 1, so listeners can tell the two cases apart.
            task.listener.onBidError(task.placementId, 0, "BidWithNotification==null");
        }
    }

    @Override
    public void handleBidResponseFailure(String s) {
        task.listener.onBidError(task.placementId, 1, s);
    }
}
