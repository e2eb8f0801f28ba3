/*
 * Adapts an AlxRewardVideoAD rewarded video to the shared ad base. onLoad takes the unit id from
 * the fourth dollar-separated part of the ad id and replaces any earlier ad. It then loads with a
 * listener that maps load, play start, reward, click and close events to base calls. onShowStart
 * shows the video on the UI thread when the SDK reports it ready. isReady2 combines that SDK check
 * with the base ready flag.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.rixengine.api.AlxRewardVideoAD;
import com.rixengine.api.AlxRewardVideoADListener;

public class RewardedVideoActivity extends BaseRewardedAdapter {
    public AlxRewardVideoAD rewardVideoAd;

    public RewardedVideoActivity(Activity activity, RelativeLayout container) {
        super(activity, container);
    }

    @Override
    public void onLoad(AdInfoData request, AdBidCallback callback) {
        if (tryLoad(request, callback)) return;
        if (activity == null) return;
        String[] ids = splitByDollar(4, request.getAdId());
        // A null result or one with fewer than four parts fails before index 3 is read.
        if (ids == null || ids.length < 4) {
            notifyFailed();
            return;
        }
        String unitId = ids[3];
        if (TextUtils.isEmpty(unitId)) {
            notifyFailed();
            return;
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }
        rewardVideoAd = new AlxRewardVideoAD();
        rewardVideoAd.load(activity, unitId, new AlxRewardVideoADListener() {
            @Override
            public void onRewardedVideoAdLoaded(AlxRewardVideoAD alxRewardVideoAD) {
                notifyLoaded();
            }

            @Override
            public void onRewardedVideoAdFailed(AlxRewardVideoAD alxRewardVideoAD, int i, String s) {
                notifyFailed();
                // The SDK error code and message are logged after the failure is reported.
                logWithTag(AlxRewardVideoAD.class.getName(), i, s);
            }

            @Override
            public void onRewardedVideoAdPlayStart(AlxRewardVideoAD alxRewardVideoAD) {
                // reportResult fires when playback starts, not when it ends.
                reportResult();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(AlxRewardVideoAD alxRewardVideoAD) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AlxRewardVideoAD alxRewardVideoAD, int i, String s) {

            }

            @Override
            public void onRewardedVideoAdClosed(AlxRewardVideoAD alxRewardVideoAD) {
                markNotReady();
            }

            @Override
            public void onReward(AlxRewardVideoAD alxRewardVideoAD) {
                // The reward event marks completion, while the play-end callback does nothing.
                markCompleted();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(AlxRewardVideoAD alxRewardVideoAD) {
                reportOnce();
            }
        });
    }

    @Override
    public void onShowStart(Object[] params) {
        super.onShowStart(params);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardVideoAd != null && rewardVideoAd.isReady()) {
                    rewardVideoAd.showVideo(activity);
                } else {
                    notifyFailed();
                }
            }
        });
    }

    @Override
    public boolean isReady2() {
        // Both conditions must hold. For example, if the SDK ad is loaded but the base flag was
        // cleared on close, this returns false.
        if (rewardVideoAd != null && rewardVideoAd.isReady()) {
            return ready;
        }
        return false;
    }

    @Override
    public void release() {
        super.release();
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }
    }
}
