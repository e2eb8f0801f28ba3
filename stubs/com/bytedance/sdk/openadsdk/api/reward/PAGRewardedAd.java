// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd): show answers showed, the
// reward, then dismissed, on the main looper.
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.PAGAds;

public class PAGRewardedAd extends PAGAds {
    private PAGRewardedAdInteractionListener listener;
    private boolean shown;

    public static void loadAd(final String slotId, PAGRewardedRequest request, final PAGRewardedAdLoadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slotId)) {
                    listener.onError(NO_FILL, "No fill");
                } else {
                    listener.onAdLoaded(new PAGRewardedAd());
                }
            }
        });
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike Pangle, nothing is displayed and no video plays: showed, the reward and dismissed are
     * posted back to back, and the activity is ignored.
     */
    public void show(Activity activity) {
        final PAGRewardedAdInteractionListener l = listener;
        if (shown || l == null) {
            return;
        }
        shown = true;
        post(new Runnable() {
            @Override
            public void run() {
                l.onAdShowed();
                l.onUserEarnedReward(new PAGRewardItem());
                l.onAdDismissed();
            }
        });
    }
}
