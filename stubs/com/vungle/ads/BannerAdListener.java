// Stand-in for the Vungle BannerAd listener.
package com.vungle.ads;

public interface BannerAdListener extends BaseAdListener {
}
