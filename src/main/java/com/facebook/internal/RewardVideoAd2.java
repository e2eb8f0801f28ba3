/*
 * Wraps a RixEngine rewarded video. load2 takes the ad id from the fourth field of
 * splitByDollar(4, ...), creates a fresh AlxRewardVideoAD and loads it. Its callbacks report the
 * price, load state, play start, clicks, close and reward to the base adapter. onLoad maps
 * loadType to notifyLoaded or notifyFailed. onShowStart plays the video and fires its bidding and
 * charging reports, and notifyNotified only clears ready and loadType.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.rixengine.api.AlxRewardVideoAD;
import com.rixengine.api.AlxRewardVideoADListener;

public class RewardVideoAd2 extends BaseRewardedAdapter {

    public AlxRewardVideoAD rewardAd;

    public RewardVideoAd2(Activity activity, RelativeLayout rootLayout) {
        super(activity, rootLayout);
    }

    @Override
    public void onLoad(final AdInfoData adInfo, final AdBidCallback callback) {
        if (tryLoad(adInfo, callback)) {
            return;
        }
        if (activity != null && !TextUtils.isEmpty(adInfo.getAdId())) {
            // Only loadType 1 counts as loaded; notifyNotified resets it to 0.
            if (loadType == 1) {
                notifyLoaded();
            } else {
                notifyFailed();
            }
        }
    }

    @Override
    public boolean isReady2() {
        // Ready only when the SDK object reports ready and the ready flag is also set.
        if (rewardAd != null && rewardAd.isReady()) {
            return ready;
        }
        return false;
    }

    @Override
    public void load2(AdInfoData info, AdLoadListener2 l) {
        if (pending) {
            l.onFinished(this);
            return;
        }
        if (isValid()) {
            l.onLoaded(this);
            return;
        }
        if ((info == null) || TextUtils.isEmpty(info.getAdId())) {
            l.onFinished(this);
            return;
        }
        listener = l;
        adInfo = info;
        startPending();
        ready = false;

        String[] ids = splitByDollar(4, info.getAdId());
        // Fewer than four fields fail through notifyFailed, because pending has already started.
        if (ids == null || ids.length < 4) {
            notifyFailed();
            return;
        }
        final String adId = ids[3];
        if (TextUtils.isEmpty(adId)) {
            notifyFailed();
            return;
        }
        // Any previous ad is destroyed before a new one is created, so only one is loaded at a
        // time.
        if (rewardAd != null) {
            rewardAd.destroy();
            rewardAd = null;
        }
        rewardAd = new AlxRewardVideoAD();
        rewardAd.load(activity, adId, new AlxRewardVideoADListener() {
            @Override
            public void onRewardedVideoAdLoaded(AlxRewardVideoAD ad) {
                // Reports the SDK's price with the id, then the price field takes the configured
                // biddingPrice.
                onLoadedWithPrice(adId, rewardAd.getPrice());
                price = adInfo.biddingPrice;
                notifyLoaded();
            }

            @Override
            public void onRewardedVideoAdFailed(AlxRewardVideoAD ad, int code, String msg) {
                onLoadedWithId(adId);
                // A failure reports the id without a price and logs the SDK code and message under
                // the SDK class name.
                logWithTag(AlxRewardVideoAD.class.getName(), code, msg);
            }

            @Override
            public void onRewardedVideoAdPlayStart(AlxRewardVideoAD ad) {
                reportResult();
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AlxRewardVideoAD ad, int code, String msg) {

            }

            @Override
            public void onRewardedVideoAdPlayClicked(AlxRewardVideoAD ad) {
                reportOnce();
            }

            @Override
            public void onRewardedVideoAdClosed(AlxRewardVideoAD ad) {
                markNotReady();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(AlxRewardVideoAD ad) {

            }

            @Override
            public void onReward(AlxRewardVideoAD ad) {
                // Only the reward callback marks the view as completed; play end alone does not.
                markCompleted();
            }
        });
    }

    @Override
    public void onShowStart(final Object[] params) {
        super.onShowStart(params);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardAd != null && rewardAd.isReady()) {
                    rewardAd.showVideo(activity);
                    // Both reports fire right after showVideo on the UI thread, whatever happens
                    // during playback.
                    rewardAd.reportBiddingUrl();
                    rewardAd.reportChargingUrl();
                } else {
                    notifyFailed();
                }
            }
        });
    }

    @Override
    public void notifyNotified() {
        // Sends no loss notice; it only makes the adapter load again next time.
        ready = false;
        loadType = 0;
    }

    @Override
    public void release() {
        super.release();
        if (rewardAd != null) {
            rewardAd.destroy();
            rewardAd = null;
        }
    }

}
