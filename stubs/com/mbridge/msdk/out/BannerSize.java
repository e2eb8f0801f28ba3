// Stand-in for the Mintegral SDK (com.mbridge.msdk.out.BannerSize): type 3 is the 320x50 dp banner, others use the
// given width and height.
package com.mbridge.msdk.out;

public class BannerSize {
    private final int width;
    private final int height;

    public BannerSize(int type, int width, int height) {
        if (type == 3) {
            this.width = 320;
            this.height = 50;
        } else {
            this.width = width;
            this.height = height;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
