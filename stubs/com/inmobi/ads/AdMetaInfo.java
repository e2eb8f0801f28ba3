// Stand-in for the InMobi SDK (com.inmobi.ads.AdMetaInfo): the bid of a loaded ad.
package com.inmobi.ads;

public class AdMetaInfo {
    private final double bid;

    AdMetaInfo(double bid) {
        this.bid = bid;
    }

    public double getBid() {
        return bid;
    }
}
