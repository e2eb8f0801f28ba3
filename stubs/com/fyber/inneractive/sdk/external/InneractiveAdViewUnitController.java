// Stand-in for Fyber's banner unit controller: bindView puts a plain creative view into the given group; the
// impression is answered once that view is first shown on screen.
package com.fyber.inneractive.sdk.external;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class InneractiveAdViewUnitController implements InneractiveUnitController {
    private InneractiveAdSpot spot;
    private InneractiveAdViewEventsListenerWithImpressionData eventsListener;
    public InneractiveAdViewVideoContentController contentController;

    @Override
    public void setAdSpot(InneractiveAdSpot spot) {
        this.spot = spot;
    }

    public void addContentController(InneractiveAdViewVideoContentController controller) {
        contentController = controller;
    }

    public void setEventsListener(InneractiveAdViewEventsListenerWithImpressionData listener) {
        eventsListener = listener;
    }

    /**
     * Adds a plain colored view instead of rendering a fetched creative as the real controller
     * does; the video content controller is stored but never used.
     */
    public void bindView(ViewGroup group) {
        View creative = new View(group.getContext()) {
            private boolean impressed;

            @Override
            protected void onVisibilityChanged(View changedView, int visibility) {
                super.onVisibilityChanged(changedView, visibility);
                if (isShown() && !impressed) {
                    impressed = true;
                    spot.post(() -> {
                        if (eventsListener != null) {
                            eventsListener.onAdImpression(spot);
                            eventsListener.onAdImpression(spot, new ImpressionData(spot.spotId + "-creative"));
                        }
                    });
                }
            }
        };
        creative.setBackgroundColor(Color.rgb(0x00, 0x83, 0x8f));
        group.addView(creative, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
