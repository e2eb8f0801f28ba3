// Stand-in for Meta Audience Network (com.facebook.ads.AdOptionsView): a plain real view for the ad's options.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * An empty row, unlike the SDK's AdChoices view: the icon size and the layout argument are
 * ignored.
 */
public class AdOptionsView extends LinearLayout {
    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    public final NativeAdBase nativeAd;

    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        this(context, nativeAd, nativeAdLayout, Orientation.HORIZONTAL, 0);
    }

    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout, Orientation orientation, int iconSizeDp) {
        super(context);
        this.nativeAd = nativeAd;
        setOrientation(orientation == Orientation.VERTICAL ? VERTICAL : HORIZONTAL);
    }
}
