// Stand-in for Facebook BiddingKit (com.facebook.biddingkit.facebook.bidder.FacebookBidder): answers a bid request
// on the main looper. An empty placement id fails as no fill; any other gets a bid of 100 cents (1.0), whose payload
// names the placement and format.
package com.facebook.biddingkit.facebook.bidder;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.biddingkit.bidders.BidResponseCallback;
import com.facebook.biddingkit.gen.BidWithNotification;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

public class FacebookBidder {
    public final String appId;
    public final String placementId;
    public final FacebookAdBidFormat format;
    public final String bidderToken;
    public final boolean testMode;

    FacebookBidder(Builder b) {
        appId = b.appId;
        placementId = b.placementId;
        format = b.format;
        bidderToken = b.bidderToken;
        testMode = b.testMode;
    }

    /**
     * No network request is made: the price is fixed at 100, and appId, bidderToken and testMode
     * are never read, whereas the real bidder asks Facebook's bidding server.
     */
    public void retrieveBidWithNotificationCompleted(final BidResponseCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    callback.handleBidResponseFailure("No fill");
                } else {
                    callback.handleBidResponse(new BidWithNotification(100.0, format + ":" + placementId));
                }
            }
        });
    }

    public static class Builder {
        final String appId;
        final String placementId;
        final FacebookAdBidFormat format;
        final String bidderToken;
        boolean testMode;

        public Builder(String appId, String placementId, FacebookAdBidFormat format, String bidderToken) {
            this.appId = appId;
            this.placementId = placementId;
            this.format = format;
            this.bidderToken = bidderToken;
        }

        public Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public FacebookBidder buildWithNotifier() {
            return new FacebookBidder(this);
        }
    }
}
