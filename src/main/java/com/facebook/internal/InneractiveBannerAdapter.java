/*
 * Shows Inneractive banners in a 50dp-high container that it adds once to the shared banner
 * layout. Each load destroys the previous ad spot, creates a new spot with an ad-view unit
 * controller and a video content controller, and requests an ad for the zone id taken from the ad
 * id. A successful request binds the selected controller's view into the container and notifies
 * loaded; impressions and clicks feed reportResult and reportOnce. Showing positions the container
 * with applyAlignment, hiding sets it to GONE, and release destroys the spot.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveAdViewVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.calbetor.lib.base.Tools;

public class InneractiveBannerAdapter extends BaseBannerAdapter {
    /**
     * At most one spot is kept; onLoad and release destroy the current one before replacing or
     * clearing it.
     */
    private InneractiveAdSpot adSpot;

    private String zoneId;
    private RelativeLayout bannerContainer;

    public InneractiveBannerAdapter(Activity activity, RelativeLayout bannerLayout) {
        super(activity, bannerLayout);
    }

    @Override
    public void onLoad(final AdInfoData adInfo, final AdBidCallback listener) {
        if (tryLoad(adInfo, listener)) {
            return;
        }

        if (activity == null || TextUtils.isEmpty(adInfo.getAdId())) {
            return;
        }

        // Built on the first load only and reused by every later load and show.
        if (bannerContainer == null) {
            bannerContainer = new RelativeLayout(activity);
            // Width is the shorter window side, so the banner fits in either orientation; a 1080
            // by 2340 window gives 1080 pixels.
            int w = Math.min(Tools.getWindowSize(activity).width, Tools.getWindowSize(activity).height);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(w, Tools.dp2px(activity, 50.0F));
            bannerContainer.setLayoutParams(p);
            bannerContainer.setVisibility(View.GONE);
            bannerLayout.addView(bannerContainer);
        }

        // The zone id comes from getAdId(), not from the argument checked above; the second
        // dollar-separated piece is used, and an empty one fails the load at once.
        String[] split = splitByDollar(2, getAdId());
        zoneId = split[1];
        if (TextUtils.isEmpty(zoneId)) {
            notifyFailed();
            return;
        }

        if (adSpot != null) {
            adSpot.destroy();
        }
        adSpot = InneractiveAdSpotManager.get().createSpot();
        InneractiveAdViewUnitController adViewController = new InneractiveAdViewUnitController();
        adSpot.addUnitController(adViewController);
        InneractiveAdViewVideoContentController videoController = new InneractiveAdViewVideoContentController();
        adViewController.addContentController(videoController);
        // The request listener is attached before requestAd so the success or failure of this
        // request reaches this adapter.
        adSpot.setRequestListener(requestListener);
        InneractiveAdRequest request = new InneractiveAdRequest(zoneId);
        adSpot.setMediationVersion("7.7.4");
        adSpot.setMediationName("in_house");
        adSpot.requestAd(request);
    }

    @Override
    public void onShowStart(Object[] objects) {
        // 廣告要顯示
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String gravityFlag = "none";
                    // The first show argument, turned into text with String.valueOf, selects the
                    // alignment; with no arguments "none" is passed.
                    if (objects != null && objects.length > 0) {
                        gravityFlag = String.valueOf(objects[0]);
                    }

                    applyAlignment(activity, bannerContainer, gravityFlag);
                } catch (Exception e) {
                    // If positioning throws, the spot is destroyed and dropped, so this loaded
                    // banner can no longer be used.
                    if (adSpot != null) {
                        adSpot.destroy();
                    }
                    adSpot = null;
                }

            }
        });
    }

    @Override
    public void hide() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (bannerContainer != null) {
                        bannerContainer.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public void release() {
        super.release();
        try {
            if (adSpot != null) {
                adSpot.destroy();
                adSpot = null;
            }
        } catch (Exception e) {
        }
    }

    private InneractiveAdSpot.RequestListener requestListener = new InneractiveAdSpot.RequestListener() {
        @Override
        public void onInneractiveSuccessfulAdRequest(final InneractiveAdSpot inneractiveAdSpot) {
            logError("onInneractiveSuccessfulAdRequest:Success");
            try {
                // Uses the adSpot field rather than the callback argument; if the cast or binding
                // throws, the exception is only printed and neither notifyLoaded nor notifyFailed
                // runs.
                InneractiveAdViewUnitController c = (InneractiveAdViewUnitController) adSpot.getSelectedUnitController();
                c.setEventsListener(eventsListener);
                // Old views are removed first so the container holds only this ad's view.
                bannerContainer.removeAllViews();
                c.bindView(bannerContainer);
                notifyLoaded();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onInneractiveFailedAdRequest(final InneractiveAdSpot inneractiveAdSpot, final InneractiveErrorCode inneractiveErrorCode) {
            logError("onInneractiveFailedAdRequest:" + inneractiveErrorCode.toString());
            // A no-fill sets valid on the entry, which PlacementQueueStep reads when deciding to
            // skip it.
            if (inneractiveErrorCode == InneractiveErrorCode.NO_FILL) {
                adInfo.valid = true;
            }
            logWithTag(InneractiveAdSpot.class.getName(), 0, inneractiveErrorCode.toString());
            notifyFailed();
        }
    };
    private InneractiveAdViewEventsListenerWithImpressionData eventsListener = new InneractiveAdViewEventsListenerWithImpressionData() {
        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
        }

        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot, ImpressionData impressionData) {
            // The creative id from the impression data is stored on the adapter before
            // reportResult is called; the overload without impression data reports nothing.
            creativeId = impressionData.getCreativeId();
            reportResult();
        }

        @Override
        public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
            reportOnce();
        }

        @Override
        public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
        }

        @Override
        public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
        }

        @Override
        public void onAdExpanded(InneractiveAdSpot inneractiveAdSpot) {
        }

        @Override
        public void onAdResized(InneractiveAdSpot adView) {
        }

        @Override
        public void onAdCollapsed(InneractiveAdSpot inneractiveAdSpot) {
        }

        @Override
        public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
        }
    };
}
