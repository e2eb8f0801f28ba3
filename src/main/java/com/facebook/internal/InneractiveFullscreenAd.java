/*
 * Rewarded full-screen adapter over the Inneractive SDK. onLoad takes the unit id from the ad id,
 * destroys any earlier spot, creates a new spot with a full-screen unit controller and requests an
 * ad, reporting the result through the base notify methods. On the UI thread, onShowStart wires
 * the events, video and reward listeners into the selected controller and shows it. The
 * impression, click, reward and dismiss callbacks then feed reportResult, reportOnce,
 * markCompleted and markNotReady. adSpot is the shared state: it is replaced on each load and
 * destroyed by release, or by releaseAd once an ad has been shown.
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
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.VideoContentListener;

public class InneractiveFullscreenAd extends BaseRewardedAdapter {

    public InneractiveAdSpot adSpot;

    /**
     * True from the moment show is called until dismissal; releaseAd destroys the spot only while
     * this is set.
     */
    public boolean adDisplayed;

    public String unitId;

    public InneractiveFullscreenUnitController unitController;


    public InneractiveFullscreenAd(Activity activity,
                                  RelativeLayout bannerLayout) {
        super(activity, bannerLayout);
    }

    @Override
    public boolean isReady2() {
        // Ready only when the spot exists, the SDK reports it ready and the base ready flag is
        // set.
        if (adSpot != null) {
            if (adSpot.isReady())
                return ready;
        }
        return false;
    }

    @Override
    public void onLoad(AdInfoData info, AdBidCallback loadCallback) {
        if (tryLoad(info, loadCallback)) return;
        // With no activity or an empty ad id, the load returns without notifying anything.
        if (activity == null || TextUtils.isEmpty(info.getAdId())) return;

        // Index 1 of the dollar-split ad id, read from adInfo, is the unit id.
        unitId = splitByDollar(2, adInfo.getAdId())[1];
        if (TextUtils.isEmpty(unitId)) {
            notifyFailed();
            return;
        }
        adDisplayed = false;
        InneractiveAdRequest request;
        adDisplayed = false;
        // The previous spot is destroyed before a new one is created, so each load works on one
        // fresh spot.
        if (adSpot != null) {
            adSpot.destroy();
            adSpot = null;
        }
        adSpot = InneractiveAdSpotManager.get().createSpot();
        unitController = new InneractiveFullscreenUnitController();
        request = new InneractiveAdRequest(unitId);

        adSpot.addUnitController(unitController);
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
                InneractiveErrorCode errorCode = inneractiveErrorCode;
                // Only a NO_FILL error sets adInfo.valid to true; every failure still calls
                // notifyFailed.
                if (errorCode == InneractiveErrorCode.NO_FILL) {
                    adInfo.valid = true;
                }
                notifyFailed();
                logWithTag(InneractiveFullscreenVideoContentController.class.getSimpleName(), 1, inneractiveErrorCode.toString());
            }
        });
        adSpot.requestAd(request);
    }


    /**
     * Listeners are kept as fields so onShowStart can attach them on each show; release sets them
     * to null.
     */
    public InneractiveFullscreenAdEventsListenerWithImpressionData eventsListener = new InneractiveFullscreenAdEventsListenerWithImpressionData() {
        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {

        }

        @Override
        public void onAdImpression(InneractiveAdSpot adSpot, ImpressionData impressionData) {
            // The creative id from the impression data is stored before reportResult runs.
            creativeId = impressionData.getCreativeId();
            reportResult();
        }


        @Override
        public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {

        }

        @Override
        public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {

        }

        @Override
        public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {

        }

        @Override
        public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
            // Dismissal clears the displayed flag and marks the adapter not ready.
            adDisplayed = false;
            markNotReady();
        }

        @Override
        public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
            reportOnce();
        }

    };

    @Override
    public void onShowStart(final Object [] args) {
        super.onShowStart(args);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the spot is missing or not ready at show time, onResume runs and the show is
                // reported as failed.
                if (adSpot == null || !adSpot.isReady()) {
                    onResume();
                    notifyFailed();
                }else {
                    adDisplayed = true;
                    // The selected controller replaces the one made in onLoad; all three listeners
                    // and the content controller are attached before show(activity).
                    unitController = (InneractiveFullscreenUnitController)adSpot.getSelectedUnitController();

                    unitController.setEventsListener(eventsListener);
                    contentController.setEventsListener(videoListener);
                    unitController.addContentController(contentController);
                    unitController.setRewardedListener(rewardedListener);
                    unitController.show(activity);
                }
            }
        });
    }

    public InneractiveFullScreenAdRewardedListener rewardedListener = new InneractiveFullScreenAdRewardedListener() {
        @Override
        public void onAdRewarded(InneractiveAdSpot inneractiveAdSpot) {
            // Completion is marked only by the reward callback; the video onCompleted callback
            // does nothing.
            markCompleted();
        }
    };
    public VideoContentListener videoListener = new VideoContentListener() {
        @Override
        public void onProgress(int i, int i2) {
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onPlayerError() {
            // A player error calls onResume, the same step used when a show cannot start.
            onResume();
        }
    };

    public InneractiveFullscreenVideoContentController contentController = new InneractiveFullscreenVideoContentController();
    @Override
    public void release() {
        super.release();
        if (adSpot != null) {
            adSpot.destroy();
            adSpot = null;
        }
        if (eventsListener != null) {
            eventsListener = null;
        }
        if (contentController != null) {
            contentController = null;
        }
        if (videoListener != null) {
            videoListener = null;
        }
    }


    @Override
    public void releaseAd() {
        super.releaseAd();
        // Only a spot that has already been shown is destroyed here; a loaded spot that has not
        // been shown is kept.
        if (this.adDisplayed && this.adSpot != null) {
                this.adSpot.destroy();
                this.adSpot = null;
                this.adDisplayed = false;
        }
    }
}
