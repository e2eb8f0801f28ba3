// Stand-in for Fyber's full-screen unit controller: show of a ready spot answers impression, video completed,
// reward (when a rewarded listener is set), dismissed.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;

public class InneractiveFullscreenUnitController implements InneractiveUnitController {
    private InneractiveAdSpot spot;
    private InneractiveFullscreenAdEventsListenerWithImpressionData eventsListener;
    private InneractiveFullscreenVideoContentController contentController;
    private InneractiveFullScreenAdRewardedListener rewardedListener;

    @Override
    public void setAdSpot(InneractiveAdSpot spot) {
        this.spot = spot;
    }

    public void setEventsListener(InneractiveFullscreenAdEventsListenerWithImpressionData listener) {
        eventsListener = listener;
    }

    public void addContentController(InneractiveFullscreenVideoContentController controller) {
        contentController = controller;
    }

    public void setRewardedListener(InneractiveFullScreenAdRewardedListener listener) {
        rewardedListener = listener;
    }

    /**
     * The activity argument is ignored and nothing is displayed: impression, completion, reward
     * and dismissal all fire in one posted task, unlike the real SDK, which opens a full-screen
     * ad.
     */
    public void show(Activity activity) {
        if (spot == null || !spot.isReady()) {
            if (spot != null && eventsListener != null) {
                spot.post(() -> eventsListener.onAdEnteredErrorState(spot, new AdDisplayError("Spot not ready")));
            }
            return;
        }
        spot.ready = false;
        spot.post(() -> {
            if (eventsListener != null) {
                eventsListener.onAdImpression(spot);
                eventsListener.onAdImpression(spot, new ImpressionData(spot.spotId + "-creative"));
            }
            if (contentController != null && contentController.listener != null) {
                contentController.listener.onCompleted();
            }
            if (rewardedListener != null) {
                rewardedListener.onAdRewarded(spot);
            }
            if (eventsListener != null) {
                eventsListener.onAdDismissed(spot);
            }
        });
    }
}
