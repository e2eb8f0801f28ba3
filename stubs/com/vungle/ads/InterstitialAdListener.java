// Stand-in for the Vungle InterstitialAd listener.
package com.vungle.ads;

public interface InterstitialAdListener extends BaseAdListener {
}
