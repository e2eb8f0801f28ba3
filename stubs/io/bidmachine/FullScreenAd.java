// Stand-in for the BidMachine SDK (io.bidmachine), served only as an AAR: plain working code with the members the app
// calls. A load answers on the main looper: an empty placement id (or, with none set, an empty source id) fails as
// no-fill (code 103), any other loads with an auction price equal to the highest price floor passed in, else 1.0.
// Shows answer impression, then closed (rewarded: the reward before closed).
package io.bidmachine;

import android.os.Handler;
import android.os.Looper;

import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

/** Common part of the stand-in's interstitial and rewarded ads (not a real SDK class). */
public abstract class FullScreenAd<A extends FullScreenAd<A, R>, R extends AdRequest> {
    protected AuctionResult auctionResult;
    private boolean shown;
    private boolean destroyed;

    protected static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFailed(BMError error);

    public AuctionResult getAuctionResult() {
        return auctionResult;
    }

    public void load(R request) {
        post(() -> {
            if (destroyed) {
                return;
            }
            auctionResult = request.auction();
            shown = false;
            if (auctionResult == null) {
                onLoadFailed(new BMError(BMError.NO_CONTENT, "No content"));
            } else {
                onLoaded();
            }
        });
    }

    public boolean canShow() {
        return !destroyed && auctionResult != null && !shown;
    }

    /** Marks the ad shown; false when it cannot be shown. */
    protected boolean startShow() {
        if (!canShow()) {
            return false;
        }
        shown = true;
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
