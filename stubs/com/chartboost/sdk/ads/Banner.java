// Stand-in for Chartboost's banner: a real FrameLayout; cache() fills it with a plain creative view, show()
// answers shown and impression.
package com.chartboost.sdk.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.callbacks.BannerCallback;

public class Banner extends FrameLayout {
    public enum BannerSize { STANDARD }

    private final ChartboostAd ad;
    public final BannerSize size;
    private boolean detached;

    public Banner(Context context, String location, BannerSize size, BannerCallback callback, Mediation mediation) {
        super(context);
        this.size = size;
        ad = new ChartboostAd(location, callback);
    }

    /**
     * Unlike Chartboost, no creative is fetched: once the cache answers, a plain coloured view
     * fills the banner.
     */
    public void cache() {
        ad.cache();
        ad.post(() -> {
            if (ad.cached && !detached) {
                removeAllViews();
                View creative = new View(getContext());
                creative.setBackgroundColor(Color.rgb(0xef, 0x6c, 0x00));
                addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        });
    }

    public boolean isCached() {
        return ad.cached;
    }

    public void show() {
        ad.show(() -> ad.cached = true);
    }

    public void detach() {
        detached = true;
        ad.cached = false;
        removeAllViews();
    }
}
