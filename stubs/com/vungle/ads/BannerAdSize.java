// Stand-in for the Vungle banner size (dp).
package com.vungle.ads;

public enum BannerAdSize {
    BANNER(320, 50);

    public final int width;
    public final int height;

    BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
