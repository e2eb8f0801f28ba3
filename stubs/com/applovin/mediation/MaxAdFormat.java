// Stand-in for AppLovin MAX (com.applovin.mediation), served only as an AAR: plain working code with the members the
// app calls. Loads answer on the main looper: an empty ad unit id fails as no-fill (204), any other id loads with a
// revenue of 0.001 per impression (1.0 per mille). Shows answer displayed, then hidden (rewarded: the reward first).
package com.applovin.mediation;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 320, 50);
    public static final MaxAdFormat LEADER = new MaxAdFormat("LEADER", 728, 90);
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE", 0, 0);

    private final String label;
    private final int width;
    private final int height;

    public MaxAdFormat(String label, int width, int height) {
        this.label = label;
        this.width = width;
        this.height = height;
    }

    public AppLovinSdkUtils.Size getSize() {
        return new AppLovinSdkUtils.Size(width, height);
    }

    /** The full screen width in dp, the format's height. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return new AppLovinSdkUtils.Size(Math.round(dm.widthPixels / dm.density), height);
    }

    @Override
    public String toString() {
        return label;
    }
}
