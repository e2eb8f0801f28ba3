// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is served only as an AAR: plain
// working code with the members the app calls. Loads answer on the main looper: an empty ad unit id fails as no-fill,
// any other id loads. Shows answer shown, then closed. A reported value is 1.0 per mille (1000 micros per impression).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInAds;

public class RewardedAd extends FullScreenAd {
    protected RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        answer(adUnitId, callback, RewardedAd::new);
    }

    public static boolean isAdAvailable(Context context, String adUnitId) {
        return MobileAds.isPreloaded(adUnitId, AdFormat.REWARDED);
    }

    /** Returns the next preloaded ad of the unit, or null when its buffer is empty. */
    public static RewardedAd pollAd(Context context, String adUnitId) {
        return MobileAds.takePreloaded(adUnitId, AdFormat.REWARDED) ? new RewardedAd(adUnitId) : null;
    }

    /** Shown, impression, the reward (1 "reward"), then dismissed. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        StandInAds.playShow(fullScreenContentCallback, onPaidEventListener, () -> {
            if (listener != null && !StandInAds.closedEarly) {
                listener.onUserEarnedReward(new RewardItem() {
                    @Override
                    public int getAmount() {
                        return 1;
                    }

                    @Override
                    public String getType() {
                        return "reward";
                    }
                });
            }
        });
    }
}
