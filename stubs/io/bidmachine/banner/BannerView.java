// Stand-in for the BidMachine SDK (io.bidmachine), served only as an AAR: plain working code with the members the app
// calls. A load answers on the main looper: an empty placement id (or, with none set, an empty source id) fails as
// no-fill (code 103), any other loads with an auction price equal to the highest price floor passed in, else 1.0.
// Shows answer impression, then closed (rewarded: the reward before closed).
package io.bidmachine.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

/** A banner view: a load answers onAdLoaded or a no-fill failure; the impression follows once it is visible. */
public class BannerView extends FrameLayout {
    private BannerListener listener;
    private AuctionResult auctionResult;
    private boolean destroyed;
    private boolean impressionDue;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView setListener(BannerListener listener) {
        this.listener = listener;
        return this;
    }

    public AuctionResult getAuctionResult() {
        return auctionResult;
    }

    public void load(BannerRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            auctionResult = request.auction();
            if (listener == null) {
                return;
            }
            if (auctionResult == null) {
                listener.onAdLoadFailed(this, new BMError(BMError.NO_CONTENT, "No content"));
                return;
            }
            impressionDue = true;
            listener.onAdLoaded(this);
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
        if (!impressionDue || destroyed || listener == null || !isShown()) {
            return;
        }
        impressionDue = false;
        listener.onAdImpression(this);
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
