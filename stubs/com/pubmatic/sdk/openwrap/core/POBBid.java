// Stand-in for PubMatic OpenWrap's bid: price, creative id, expiry.
package com.pubmatic.sdk.openwrap.core;

/**
 * Expiry is a public flag, false until set.
 */
public class POBBid {
    private final double price;
    private final String creativeId;
    public boolean expired;

    public POBBid(double price, String creativeId) {
        this.price = price;
        this.creativeId = creativeId;
    }

    public double getPrice() {
        return price;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public boolean isExpired() {
        return expired;
    }
}
