/*
 * Loads and shows a PAG rewarded ad for a single ad unit and reports bid wins or losses back to
 * the loaded ad. load2 takes the unit id from the second part returned by splitByDollar and starts
 * a request. loadListener then keeps the loaded ad, attaches interactionListener to it and
 * notifies the base class. onShowStart shows the held ad on the UI thread, and the interaction
 * callbacks complete or reset the adapter only while the inherited isTiming flag is set.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.calbetor.lib.base.ThreadPool;

public class RewardVideoAdapter extends BaseRewardedAdapter {

    /**
     * Set on each load2 call; the load callbacks report results against it.
     */
    public String adUnitId;
    /**
     * Only one ad is held at a time; a replaced ad has its interaction listener cleared first.
     */
    public PAGRewardedAd rewardedAd;

    public RewardVideoAdapter(Activity activity, RelativeLayout relativeLayout) {
        super(activity, relativeLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing isTiming makes interactionListener ignore any later callbacks from the shown
        // ad.
        isTiming = false;
        markNotReady();
    }

    @Override
    public void markCompleted() {
        super.markCompleted();
        isTiming = false;
        markNotReady();
    }

    @Override
    public void release() {
        super.release();
        if (rewardedAd != null) {
            // Detaching the listener keeps callbacks from a released ad from reaching this
            // adapter.
            rewardedAd.setAdInteractionListener(null);
            rewardedAd = null;
        }
    }

    @Override
    public void load2(AdInfoData adInfo, AdLoadListener2 listener) {
        // A request already in flight ends with onFinished instead of a second request, and a
        // still-valid ad answers onLoaded at once.
        if (pending) {
            listener.onFinished(this);
            return;
        }
        if (isValid()) {
            listener.onLoaded(this);
            return;
        }
        if (adInfo == null || TextUtils.isEmpty(adInfo.getAdId())) {
            listener.onFinished(this);
            return;
        }
        this.listener = listener;
        this.adInfo = adInfo;
        startPending();
        ready = false;
        String[] ids = splitByDollar(2, adInfo.getAdId());
        adUnitId = ids[1];
        // An empty unit id part fails at once without contacting the SDK.
        if (TextUtils.isEmpty(adUnitId)) {
            notifyFailed();
        } else {
            try {
                PAGRewardedRequest request = new PAGRewardedRequest();
                PAGRewardedAd.loadAd(adUnitId, request, loadListener);
            } catch (Exception e) {
                notifyFailed();
            }
        }
    }

    @Override
    public void onMediationResult(Double price, String name) {
        reportPrice(false, price);
        ready = false;
        loadType = 0;
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback callback) {
        if (!tryLoad(adInfo, callback)) {
            if (activity != null && !TextUtils.isEmpty(adInfo.getAdId())) {
                // When tryLoad does not handle the request, the result follows loadType: 1 counts
                // as loaded, and any other value as failed.
                if (loadType == 1) {
                    notifyLoaded();
                } else {
                    notifyFailed();
                }
            }
        }
    }

    @Override
    public void onShowStart(Object[] objects) {
        super.onShowStart(objects);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedAd != null) {
                    rewardedAd.show(activity);
                    // The win is reported only after show is called; with no ad held, the adapter
                    // resets through onResume and reports failure.
                    reportPrice(true, null);
                    setReady(false);
                    return;
                }
                onResume();
                notifyFailed();
            }
        });
    }

    /**
     * The task uses the rewardedAd held when it is queued, not when it runs, and does nothing
     * without an ad or extra info. An unparseable "price" leaves the win price at 0 before
     * conversion.
     */
    private void reportPrice(final boolean success, final Double price) {
        try {
            final PAGRewardedAd ad = rewardedAd;
            ThreadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    if (ad != null && ad.getMediaExtraInfo() != null) {
                        if (success) {
                            double price_reduced = 0;
                            try {
                                String sourcePrice = ad.getMediaExtraInfo().get("price").toString();
                                price_reduced = Double.parseDouble(sourcePrice);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ad.win(TikTokAdManager.getInstance().computeReducedPrice(price_reduced));
                        } else {
                            ad.loss(price, "102", "");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PAGRewardedAdLoadListener loadListener = new PAGRewardedAdLoadListener() {
        @Override
        public void onAdLoaded(PAGRewardedAd rewardedAd) {
            logError("onAdLoaded:");
            if (rewardedAd != null) {
                double price = 0;
                if (rewardedAd.getMediaExtraInfo() != null) {
                    try {
                        // A missing or unparseable "price" leaves 0, which is then passed to
                        // onLoadedWithPrice.
                        price = Double.parseDouble(rewardedAd.getMediaExtraInfo().get("price").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                onLoadedWithPrice(adUnitId, price);
                // The field price comes from the bidding price in adInfo. The parsed "price" only feeds the
                // bid report.
                RewardVideoAdapter.this.price = adInfo.biddingPrice;
                notifyLoaded();
                if (RewardVideoAdapter.this.rewardedAd != null) {
                    RewardVideoAdapter.this.rewardedAd.setAdInteractionListener(null);
                }
                RewardVideoAdapter.this.rewardedAd = rewardedAd;
                RewardVideoAdapter.this.rewardedAd.setAdInteractionListener(interactionListener);
            } else {
                // A null ad is handled like an error: only the id is reported and no ad is held.
                onLoadedWithId(adUnitId);
                RewardVideoAdapter.this.rewardedAd = null;
            }
        }

        @Override
        public void onError(int code, String msg) {
            logError("onError:" + code + "," + msg);
            onLoadedWithId(adUnitId);
            RewardVideoAdapter.this.rewardedAd = null;
            logWithTag(PAGRewardedAd.class.getSimpleName(), 0, "VideoLoadError");
        }
    };

    public PAGRewardedAdInteractionListener interactionListener = new PAGRewardedAdInteractionListener() {
        @Override
        public void onUserEarnedReward(PAGRewardItem item) {
            markCompleted();
        }

        @Override
        public void onUserEarnedRewardFail(int error_code, String error_msg) {
            logWithTag(PAGRewardedAd.class.getSimpleName(), 0, "VideoError");
            // Callbacks act only while isTiming is set, so events that arrive after completion or
            // a reset are ignored.
            if (isTiming) {
                onResume();
            }
        }

        @Override
        public void onAdShowed() {
            if (isTiming) {
                reportResult();
            }
        }

        @Override
        public void onAdClicked() {
            if (isTiming) {
                reportOnce();
            }
        }

        @Override
        public void onAdDismissed() {
            if (isTiming) {
                // Dismissal while timing clears ready, so the same ad is not offered again.
                markNotReady();
            }
        }
    };
}
