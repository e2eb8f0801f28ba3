// Stand-in for the AppLovin SDK (com.applovin.sdk / com.applovin.adview), served only as an AAR: plain working code
// with the members the app calls. Zone loads answer on the main looper: an empty zone id fails as no-fill (204), any
// other id loads. Shows answer displayed, then hidden (rewarded: the reward before hidden).
package com.applovin.sdk;

public class AppLovinAdSize {
    public static final AppLovinAdSize BANNER = new AppLovinAdSize(320, 50);

    private final int width;
    private final int height;

    public AppLovinAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
