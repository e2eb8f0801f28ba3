/*
 * Plays Mintegral rewarded videos. onLoad takes the unit ID from the ad ID and starts a muted load
 * on a new handler. One listener maps the SDK's events to the base class's loaded, failed, shown,
 * clicked, completed and not-ready notifications. onShowStart shows only a handler that reports
 * ready, and release detaches the listener and drops the handler.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

public class MintegralRewardAdapter extends BaseRewardedAdapter{

    public MBRewardVideoHandler rewardHandler;

    public MintegralRewardAdapter(Activity activity, RelativeLayout layout) {
        super(activity, layout);
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback callback) {
        if (!tryLoad(adInfo, callback)) {
            if (activity == null || TextUtils.isEmpty(adInfo.getAdId())) {
                return;
            }

            // The unit ID is element 2 of what splitByDollar returns; an empty value fails the
            // load without creating a handler.
            String unitId = splitByDollar(3, this.adInfo.getAdId())[2];
            if (TextUtils.isEmpty(unitId)) {
                notifyFailed();
                return;
            }

            rewardHandler = new MBRewardVideoHandler(activity, null, unitId);
            rewardHandler.setRewardVideoListener(rewardListener);
            rewardHandler.playVideoMute(1);
            rewardHandler.setRewardPlus(true);
            rewardHandler.load();
        }
    }

    public final RewardVideoListener rewardListener = new RewardVideoListener() {

        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            notifyLoaded();
            if (rewardHandler != null) {
                // The handler's request ID is stored as the creative ID after the loaded
                // notification.
                creativeId = rewardHandler.getRequestId();
            }
        }

        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {

        }

        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
            // An error message containing "EXCEPTION_RETURN_EMPTY" sets adInfo.valid to true
            // before the failure is reported.
            if (s.contains("EXCEPTION_RETURN_EMPTY")) {
                adInfo.valid = true;
            }
            notifyFailed();
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            reportResult();
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String s) {

        }

        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            reportOnce();
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            markCompleted();
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {

        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            markNotReady();
        }
    };

    @Override
    public void release() {
        super.release();
        if (rewardHandler != null) {
            // Clearing the listener keeps a released handler from sending further events to this
            // adapter.
            rewardHandler.setRewardVideoListener(null);
            rewardHandler = null;
        }
    }

    @Override
    public void onShowStart(Object[] params) {
        super.onShowStart(params);
        // A missing or not-ready handler turns the show into a failure.
        if (rewardHandler != null && rewardHandler.isReady()) {
            rewardHandler.show();
        } else {
            notifyFailed();
        }
    }
}
