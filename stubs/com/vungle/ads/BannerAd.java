// Stand-in for the Vungle banner: once loaded, getBannerView() gives a real view with a plain creative.
package com.vungle.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class BannerAd extends BaseAd {
    private final Context context;
    public final BannerAdSize size;
    private FrameLayout bannerView;

    public BannerAd(Context context, String placementId, BannerAdSize size) {
        super(context, placementId);
        this.context = context;
        this.size = size;
    }

    public void setAdListener(BannerAdListener listener) {
        adListener = listener;
    }

    /**
     * Builds a solid purple view locally, instead of the network-served creative that the Vungle
     * SDK renders.
     */
    @Override
    protected void onLoaded() {
        bannerView = new FrameLayout(context);
        View creative = new View(context);
        creative.setBackgroundColor(Color.rgb(0x6a, 0x1b, 0x9a));
        bannerView.addView(creative, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public View getBannerView() {
        return bannerView;
    }

    public void finishAd() {
        finished = true;
        bannerView = null;
    }
}
