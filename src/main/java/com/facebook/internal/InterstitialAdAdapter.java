/*
 * Loads and shows a PAG interstitial for one ad slot inside the bidding flow of
 * InterstitialAdapterBase. load2 takes the unit id from the ad id and starts a load whose result
 * arrives in loadListener. That listener records the price, keeps the ad and attaches
 * interactionListener, which sends impressions, clicks and dismissal back to the base class.
 * onShowStart shows the kept ad on the UI thread and reports a win, and onMediationResult reports
 * a loss with the best price. Both reports go through notifyMediationResult, which queues them on
 * ThreadPool.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.calbetor.lib.base.ThreadPool;

public class InterstitialAdAdapter extends InterstitialAdapterBase {
    /**
     * The second $-separated field of the ad id. load2 sets it, and the load callbacks reuse it
     * when they report results.
     */
    public String adUnitId;
    /**
     * The ad from the latest successful load. It is replaced on each load and cleared on error or
     * release, with its interaction listener removed first.
     */
    public PAGInterstitialAd interstitialAd;

    public InterstitialAdAdapter(Activity activity, RelativeLayout adView) {
        super(activity, adView);
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback listener) {
        // When tryLoad returns false and both an activity and an ad id exist, the result depends
        // only on loadType: 1 reports a load and any other value reports a failure.
        if (!tryLoad(adInfo, listener) && activity != null && !TextUtils.isEmpty(adInfo.getAdId())) {
            if (loadType == 1) {
                notifyLoaded();
            } else {
                notifyFailed();
            }
        }
    }

    @Override
    public void release() {
        super.release();
        // Removing the listener before dropping the reference stops a released adapter from
        // getting show, click or dismiss callbacks.
        if (interstitialAd != null) {
            interstitialAd.setAdInteractionListener(null);
            interstitialAd = null;
        }
    }

    @Override
    public void load2(AdInfoData adInfo, AdLoadListener2 listener) {
        // The guards run in this order: a load already in flight finishes at once, an ad that is
        // still valid is reported as loaded without reloading, and a missing ad id finishes
        // without changing stored state.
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
        // listener and adInfo are stored before the load starts, because the load callbacks read
        // adInfo.biddingPrice.
        this.listener = listener;
        this.adInfo = adInfo;

        startPending();
        ready = false;
        // The unit id is the second field returned by splitByDollar. If it is empty, the load
        // fails without calling the SDK.
        String[] data = splitByDollar(2, adInfo.getAdId());
        adUnitId = data[1];
        if (TextUtils.isEmpty(adUnitId)) {
            notifyFailed();
            return;
        }
        // An exception while building or starting the request becomes a failed load instead of
        // being thrown to the caller.
        try {
            PAGInterstitialRequest request = new PAGInterstitialRequest();
            PAGInterstitialAd.loadAd(adUnitId, request, loadListener);
        } catch (Exception e) {
            notifyFailed();
        }
    }


    public PAGInterstitialAdLoadListener loadListener = new PAGInterstitialAdLoadListener() {
        @Override
        public void onAdLoaded(PAGInterstitialAd mIntersAd) {
            logError("onAdLoaded:");
            if (mIntersAd != null) {
                // The price stays 0 when the extra info is absent or its "price" entry is missing
                // or not numeric. For example, "1.25" parses to 1.25.
                double mediaPrice = 0;
                if (mIntersAd.getMediaExtraInfo() != null) {
                    try {
                        mediaPrice = Double.parseDouble(mIntersAd.getMediaExtraInfo().get("price").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The parsed media price is recorded first. The adapter's own price is then taken
                // from adInfo.biddingPrice before the load is announced.
                onLoadedWithPrice(adUnitId, mediaPrice);
                price = adInfo.biddingPrice;
                notifyLoaded();

                // The listener is removed from the previous ad before it is replaced, so only the
                // newest ad drives the callbacks.
                if (interstitialAd != null) {
                    interstitialAd.setAdInteractionListener(null);
                }
                interstitialAd = mIntersAd;
                interstitialAd.setAdInteractionListener(interactionListener);
            } else {
                // A null ad is handled like an error: only the unit id is recorded, with no price,
                // and no ad is kept.
                onLoadedWithId(adUnitId);
                interstitialAd = null;
            }
        }

        @Override
        public void onError(int code, String message) {
            logError("onError:" + code + ",s=" + message);
            onLoadedWithId(adUnitId);
            interstitialAd = null;
            logWithTag(PAGInterstitialAd.class.getSimpleName(), code, message);
        }
    };

    public PAGInterstitialAdInteractionListener interactionListener = new PAGInterstitialAdInteractionListener() {
        @Override
        public void onAdShowed() {
            // Impression and click go to the base-class reporting hooks. Dismissal marks the
            // adapter not ready.
            reportResult();
        }

        @Override
        public void onAdDismissed() {
            markNotReady();
        }

        @Override
        public void onAdClicked() {
            reportOnce();
        }
    };


    @Override
    public void onShowStart(Object[] objects) {
        super.onShowStart(objects);
        // Showing runs on the UI thread. A win is reported right after show() is called, and if no
        // ad is stored the show fails.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    interstitialAd.show(activity);
                    notifyMediationResult(true, null);
                } else {
                    notifyFailed();
                }
            }
        });

    }

    @Override
    public void onMediationResult(final Double bestPrice, String channel2) {
        // 竞价失败，通知穿山甲
        notifyMediationResult(false, bestPrice);
        // After a lost auction, ready is cleared and loadType is set to 0. A later onLoad that
        // tryLoad returns false for will then report failure.
        ready = false;
        loadType = 0;
    }

    private void notifyMediationResult(final boolean isWin, final Double bestPrice) {
        try {
            // This runs on the thread pool with the ad held when the task is queued. If no ad was
            // held then, nothing is sent.
            final PAGInterstitialAd ad = interstitialAd;
            ThreadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    if (ad != null) {
                        if (ad.getMediaExtraInfo() != null) {
                            // A win sends the ad's own parsed price after computeReducedPrice. A
                            // loss sends the best competing price with the fixed reason "102".
                            // Nothing is sent when the ad has no extra info.
                            if (isWin) {
                                double mediaPrice = 0;
                                try {
                                    mediaPrice = Double.parseDouble(ad.getMediaExtraInfo().get("price").toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ad.win(TikTokAdManager.getInstance().computeReducedPrice(mediaPrice));
                            } else {
                                ad.loss(bestPrice, "102", "");
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
