/*
 * Loads and shows a Fyber fullscreen ad through an InneractiveAdSpot. onLoad takes the slot id
 * from the ad id, destroys any previous spot, creates a new one with a fullscreen unit controller
 * and requests an ad; the request listener reports loaded or failed. onShowStart attaches the
 * event and video listeners and shows the ad on the UI thread. Event callbacks report clicks and
 * impressions, and a dismissal marks the adapter not ready; adShown decides whether releaseAd
 * destroys the spot.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.VideoContentListener;

public class FyberFullscreenAdapter extends InterstitialAdapterBase {


    /**
     * Second part of the ad id split on dollar signs; passed to every ad request.
     */
    public String adSlotId;
    public InneractiveAdSpot adSpot;
    /**
     * True from the moment a show starts until dismissal or release; releaseAd destroys the spot
     * only while it is set.
     */
    public boolean adShown;
    /**
     * Clicks are reported through reportOnce; the impression variant that carries ImpressionData
     * stores the creative id and reports the result, while the plain impression callback does
     * nothing.
     */
    public InneractiveFullscreenAdEventsListenerWithImpressionData fullscreenEventsListener = new InneractiveFullscreenAdEventsListenerWithImpressionData() {
        @Override
        public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
            reportOnce();
        }

        @Override
        public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
            // Clearing adShown here means a later releaseAd leaves the spot alone; the next onLoad
            // destroys it instead.
            adShown = false;
            markNotReady();
        }

        @Override
        public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {

        }

        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {

        }

        @Override
        public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {

        }

        @Override
        public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {

        }

        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot, ImpressionData impressionData) {
            creativeId = impressionData.getCreativeId();
            reportResult();
        }
    };


    /**
     * Attached to the unit controller at show time together with videoContentListener, whose
     * callbacks are all empty.
     */
    public InneractiveFullscreenVideoContentController videoContentController = new InneractiveFullscreenVideoContentController();

    public VideoContentListener videoContentListener = new VideoContentListener() {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onPlayerError() {

        }

        @Override
        public void onProgress(int i, int i1) {

        }
    };

    public FyberFullscreenAdapter(Activity activity, RelativeLayout layout) {
        super(activity, layout);
    }


    @Override
    public boolean isReady2() {
        // Needs a spot, the SDK's own readiness and the adapter's ready flag all at once.
        return null != adSpot && adSpot.isReady() && ready;
    }

    @Override
    public void releaseAd() {
        super.releaseAd();
        // A spot that was never shown survives releaseAd, so a loaded ad can still be displayed
        // later.
        if (adShown) {
            if (adSpot != null) {
                adSpot.destroy();
                adSpot = null;
                adShown = false;
            }
        }
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback loadCallback2) {
        if (tryLoad(adInfo, loadCallback2)) {
            return;
        }
        if (null == activity || TextUtils.isEmpty(adInfo.getAdId())) {
            return;
        }
        // Element one of the two-part split is used as the slot id.
        adSlotId = splitByDollar(2, getAdId())[1];
        adShown = false;
        // Each load replaces the spot, so only one request or ad is alive per adapter.
        if (this.adSpot != null) {
            this.adSpot.destroy();
            this.adSpot = null;
        }
        this.adSpot = InneractiveAdSpotManager.get().createSpot();

        final InneractiveAdRequest request = new InneractiveAdRequest(adSlotId);
        final InneractiveFullscreenUnitController fullscreenUnitController = new InneractiveFullscreenUnitController();
        // The unit controller must be added before requestAd, because onShowStart later reads it
        // back as the selected controller and casts it.
        adSpot.addUnitController(fullscreenUnitController);
        adSpot.setMediationVersion("7.7.4");
        adSpot.setMediationName("in-house");
        adSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {
            @Override
            public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
                logError("onInneractiveSuccessfulAdRequest:" + "Success");
                notifyLoaded();
            }

            @Override
            public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
                logError("onInneractiveFailedAdRequest:" + inneractiveErrorCode.toString());
                // No fill keeps the ad info marked valid before the failure is reported.
                if (inneractiveErrorCode == InneractiveErrorCode.NO_FILL) {
                    FyberFullscreenAdapter.this.adInfo.valid = true;
                }
                notifyFailed();
                logWithTag(InneractiveAdSpot.class.getSimpleName(), 1, inneractiveErrorCode.toString());

            }
        });
        // The result arrives only through the request listener set above.
        adSpot.requestAd(request);

    }


    @Override
    public void release() {
        super.release();
        if (this.adSpot != null) {
            this.adSpot.destroy();
            this.adSpot = null;
        }

        // After release these listeners are null; a show started later would attach null
        // listeners.
        if (fullscreenEventsListener != null) {
            fullscreenEventsListener = null;
        }

        if (videoContentController != null) {
            videoContentController = null;
        }

        if (videoContentListener != null) {
            videoContentListener = null;
        }
        adShown = false;
    }

    @Override
    public void onShowStart(Object[] args) {
        super.onShowStart(args);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != adSpot && adSpot.isReady()) {
                    // Set before show so that releaseAd will destroy this spot once it has been
                    // displayed.
                    adShown = true;
                    // The cast relies on the fullscreen controller added in onLoad being the one
                    // selected.
                    final InneractiveFullscreenUnitController controller = (InneractiveFullscreenUnitController) adSpot.getSelectedUnitController();
                    controller.setEventsListener(fullscreenEventsListener);
                    videoContentController.setEventsListener(videoContentListener);
                    controller.addContentController(videoContentController);
                    controller.show(activity);
                } else {
                    // Reports failure when there is no spot or it is not ready, instead of
                    // showing.
                    notifyFailed();
                }
            }
        });
    }
}
