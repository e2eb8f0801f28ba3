// Stand-in for Facebook BiddingKit (com.facebook.biddingkit.bidders.BidResponseCallback).
package com.facebook.biddingkit.bidders;

import com.facebook.biddingkit.gen.BidWithNotification;

public interface BidResponseCallback {
    void handleBidResponse(BidWithNotification bid);

    void handleBidResponseFailure(String message);
}
