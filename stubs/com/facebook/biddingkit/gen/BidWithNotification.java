// Stand-in for Facebook BiddingKit (com.facebook.biddingkit.gen.BidWithNotification): one bid (price in cents, as
// the bidder reports it) and its win/loss notices, which it keeps.
package com.facebook.biddingkit.gen;

public class BidWithNotification {
    private final double price;
    private final String payload;
    public volatile String notice;

    public BidWithNotification(double price, String payload) {
        this.price = price;
        this.payload = payload;
    }

    public double getPrice() {
        return price;
    }

    public String getPayload() {
        return payload;
    }

    public void notifyWin() {
        notice = "win";
    }

    public void notifyLoss() {
        notice = "loss";
    }
}
