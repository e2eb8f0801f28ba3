// Stand-in for AppLovin MAX (com.applovin.mediation), served only as an AAR: plain working code with the members the
// app calls. Loads answer on the main looper: an empty ad unit id fails as no-fill (204), any other id loads with a
// revenue of 0.001 per impression (1.0 per mille). Shows answer displayed, then hidden (rewarded: the reward first).
package com.applovin.mediation;

public interface MaxAd {
    double getRevenue();

    String getNetworkName();

    String getCreativeId();

    String getAdReviewCreativeId();
}
