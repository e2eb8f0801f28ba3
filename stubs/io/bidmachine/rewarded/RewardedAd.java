// Stand-in for the BidMachine SDK (io.bidmachine), served only as an AAR: plain working code with the members the app
// calls. A load answers on the main looper: an empty placement id (or, with none set, an empty source id) fails as
// no-fill (code 103), any other loads with an auction price equal to the highest price floor passed in, else 1.0.
// Shows answer impression, then closed (rewarded: the reward before closed).
package io.bidmachine.rewarded;

import android.content.Context;

import io.bidmachine.FullScreenAd;
import io.bidmachine.utils.BMError;

public class RewardedAd extends FullScreenAd<RewardedAd, RewardedRequest> {
    private RewardedListener listener;

    public RewardedAd(Context context) {
    }

    public RewardedAd setListener(RewardedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onLoaded() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    @Override
    protected void onLoadFailed(BMError error) {
        if (listener != null) {
            listener.onAdLoadFailed(this, error);
        }
    }

    /** Impression, the reward, then closed (finished). */
    public void show() {
        final boolean ok = startShow();
        post(() -> {
            if (listener == null) {
                return;
            }
            if (!ok) {
                listener.onAdShowFailed(this, new BMError(BMError.NO_CONTENT, "Ad not loaded"));
                return;
            }
            listener.onAdImpression(this);
            listener.onAdRewarded(this);
            listener.onAdClosed(this, true);
        });
    }
}
