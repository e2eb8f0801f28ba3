// Stand-in for the AlgoriX/RixEngine SDK (com.rixengine.api.AlxBannerView): a real (empty) view. A load answers on
// the main looper; the first time a loaded banner is shown on screen it answers onAdShow. Win notices are counted.
package com.rixengine.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A loaded banner stays an empty view, unlike the SDK, which fetches and renders a creative. The
 * refresh and close settings are only stored, destroy only clears state, and the price is fixed
 * while loaded.
 */
public class AlxBannerView extends FrameLayout {
    private AlxBannerViewAdListener listener;
    private boolean loaded;
    private boolean shownReported;
    public int refreshSeconds;
    public boolean canClose;
    public int biddingReports;
    public int chargingReports;

    public AlxBannerView(Context context) {
        super(context);
    }

    public void setBannerRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void setBannerCanClose(boolean canClose) {
        this.canClose = canClose;
    }

    public void loadAd(final String unitId, final AlxBannerViewAdListener listener) {
        this.listener = listener;
        loaded = false;
        shownReported = false;
        Alx.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onAdError(Alx.NO_FILL, "No fill");
                } else {
                    loaded = true;
                    listener.onAdLoaded();
                    reportShownIfVisible();
                }
            }
        });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        reportShownIfVisible();
    }

    private void reportShownIfVisible() {
        if (loaded && !shownReported && listener != null && isShown()) {
            shownReported = true;
            listener.onAdShow();
        }
    }

    public double getPrice() {
        return loaded ? Alx.PRICE : 0;
    }

    public void reportBiddingUrl() {
        biddingReports++;
    }

    public void reportChargingUrl() {
        chargingReports++;
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
