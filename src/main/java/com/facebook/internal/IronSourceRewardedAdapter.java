/*
 * Loads and shows IronSource demand-only rewarded videos for one placement. The constructor
 * registers this adapter's listener with the static IronSource API; onLoad stores the placement
 * from the ad id and requests a video. The listener reacts only to events for the stored
 * placement, turning them into loaded, failed, opened, rewarded, clicked and closed notifications.
 * isReady2 asks the SDK each time and onShowStart shows the video only when it is available.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

public class IronSourceRewardedAdapter extends BaseRewardedAdapter {
    /**
     * Set only after the ad id and SDK checks pass; until then isReady2 returns false and the
     * listener ignores every event.
     */
    public String placementName;

    public IronSourceRewardedAdapter(Activity activity, RelativeLayout layout) {
        super(activity, layout);
        // The listener field is set before this line, since field initializers run right after the
        // super call. The registration is static, so a newer adapter's listener replaces this one.
        IronSource.setISDemandOnlyRewardedVideoListener(rewardedVideoListener);
    }


    @Override
    public boolean isReady2() {
        if (!TextUtils.isEmpty(placementName)) {
            // The ready flag is refreshed from the SDK on every call instead of being kept from
            // load events.
            boolean available = IronSource.isISDemandOnlyRewardedVideoAvailable(placementName);
            ready = available;
        } else {
            ready = false;
        }

        return ready;
    }

    @Override
    public void onShowStart(Object[] args) {
        super.onShowStart(args);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isReady2()) {
                    IronSource.showISDemandOnlyRewardedVideo(placementName);
                } else {
                    // When nothing is available, onResume runs before the failure is reported.
                    onResume();
                    notifyFailed();
                }
            }
        });
    }

    @Override
    public void onLoad(AdInfoData adInfo1, AdBidCallback loadCallback2) {
        if (tryLoad(adInfo1, loadCallback2)) {
            return;
        }
        if (null == activity || TextUtils.isEmpty(adInfo1.getAdId())) {
            return;
        }

        String streamId = splitByDollar(2, adInfo1.getAdId())[1];
        // Fails when the second part of the ad id is empty or the IronSource adapter has not
        // finished its init flag.
        if (TextUtils.isEmpty(streamId) || !IronSourceAdapter.initialized3) {
            notifyFailed();
            return;
        }
        // Stored before loading so the listener can match the load result to this placement.
        placementName = streamId;

        IronSource.loadISDemandOnlyRewardedVideo(activity, placementName);
    }

    /**
     * Every callback compares the placement with placementName, so events for other placements on
     * the shared listener are dropped. A null placementName makes equals return false.
     */
    public final ISDemandOnlyRewardedVideoListener rewardedVideoListener = new ISDemandOnlyRewardedVideoListener() {

        @Override
        public void onRewardedVideoAdOpened(String placement) {
            // Opening the video counts as the shown result; the reward is reported separately
            // through markCompleted.
            if (placement.equals(placementName)) {
                reportResult();
            }
        }

        @Override
        public void onRewardedVideoAdRewarded(String placement) {
            if (placement.equals(placementName)) {
                markCompleted();
            }
        }

        @Override
        public void onRewardedVideoAdClosed(String placement) {
            if (placement.equals(placementName)) {
                markNotReady();
            }
        }

        @Override
        public void onRewardedVideoAdLoadSuccess(String placement) {
            logError("onRewardedVideoAdLoadSuccess:");
            if (placement.equals(placementName)) {
                notifyLoaded();
            }
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String placement, IronSourceError error) {
            logError("onRewardedVideoAdLoadFailed:" + error.getErrorCode() + "," + error.getErrorMessage());
            if (placement.equals(placementName)) {
                // Error code 1058 keeps the ad info valid before the failure is reported; the
                // failure is logged only for the matching placement.
                if (error.getErrorCode() == 1058) {
                    adInfo.valid = true;
                }
                notifyFailed();
                logWithTag(ISDemandOnlyRewardedVideoListener.class.getSimpleName(), error.getErrorCode(), error.getErrorMessage());

            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(String placement, IronSourceError error) {
            if (placement.equals(placementName)) {
                notifyFailed();
                onResume();
                logWithTag(ISDemandOnlyRewardedVideoListener.class.getSimpleName(), error.getErrorCode(), error.getErrorMessage());

            }
        }

        @Override
        public void onRewardedVideoAdClicked(String placement) {
            if (placement.equals(placementName)) {
                reportOnce();
            }
        }
    };


}
