// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is served only as an AAR: plain
// working code with the members the app calls. Loads answer on the main looper: an empty ad unit id fails as no-fill,
// any other id loads. Shows answer shown, then closed. A reported value is 1.0 per mille (1000 micros per impression).
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A banner view: a load answers onAdLoaded or a no-fill failure; the paid event and the impression follow once the
 * loaded view is visible on screen.
 */
public abstract class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;
    private boolean destroyed;
    private boolean impressionDue;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest request) {
        final String unit = adUnitId;
        StandInAds.post(() -> {
            if (destroyed || adListener == null) {
                return;
            }
            if (!StandInAds.fills(unit)) {
                adListener.onAdFailedToLoad(StandInAds.noFill());
                return;
            }
            responseInfo = StandInAds.response(unit);
            impressionDue = true;
            adListener.onAdLoaded();
            recordImpressionIfShown();
        });
    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::recordImpressionIfShown;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    private void recordImpressionIfShown() {
        if (!impressionDue || destroyed || !isShown()) {
            return;
        }
        impressionDue = false;
        if (onPaidEventListener != null) {
            onPaidEventListener.onPaidEvent(new AdValue(StandInAds.IMPRESSION_MICROS));
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
