// Stand-in for Facebook BiddingKit (com.facebook.biddingkit.gen.FacebookAdBidFormat).
package com.facebook.biddingkit.gen;

public enum FacebookAdBidFormat {
    BANNER_HEIGHT_50, INTERSTITIAL, NATIVE, NATIVE_BANNER, REWARDED_VIDEO
}
