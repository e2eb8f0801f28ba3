/*
 * Loads and shows Pangle 320x50 banners and reports bidding outcomes back to Pangle. load2 checks
 * state first, then creates a hidden FrameLayout once inside the banner layout and sends the
 * request; loadListener parses the price, notifies the caller, swaps in the new ad view and
 * destroys the previous ad. onShowStart aligns and reveals the container and reports a win,
 * onMediationResult reports a loss, and both report on a background thread through sendBidResult.
 * Clicks are reported through interactionListener, and release clears the container and destroys
 * the ad.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.calbetor.lib.base.ThreadPool;
import com.calbetor.lib.base.Tools;

public class PangleBannerAdapter2 extends BaseBannerAdapter {

    public FrameLayout bannerContainer;
    public PAGBannerAd bannerAd;
    public String adId;

    public PangleBannerAdapter2(Activity activity, RelativeLayout bannerLayout) {
        super(activity, bannerLayout);
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback callback) {
        // Only when tryLoad declines and an ad id exists does loadType settle the result: 1
        // reports loaded, and anything else reports failed.
        if (!tryLoad(adInfo, callback) && activity != null && !TextUtils.isEmpty(adInfo.getAdId())) {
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
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    @Override
    public void load2(AdInfoData adInfo, AdLoadListener2 listener) {
        // A load already in flight finishes the listener without sending a second request, and a
        // still-valid ad reports loaded at once.
        if (pending) {
            listener.onFinished(this);
            return;
        } else if (isValid()) {
            listener.onLoaded(this);
            return;
        } else if (adInfo == null || TextUtils.isEmpty(adInfo.getAdId())) {
            listener.onFinished(this);
            return;
        } else {
            this.listener = listener;
            this.adInfo = adInfo;
            startPending();
            ready = false;
            // The Pangle placement id is the second "$"-separated part of the ad id, and an empty
            // part fails before any view is created.
            adId = splitByDollar(2, adInfo.getAdId())[1];
            if (TextUtils.isEmpty(adId)) {
                notifyFailed();
                return;
            }
            if (bannerContainer == null) {
                bannerContainer = new FrameLayout(activity);
                // The width is the shorter side of the window and the height keeps the 320:50
                // ratio in integer math; for example, 1080 gives 1080*50/320 = 168.
                int size = Math.min(Tools.getWindowSize(activity).width, Tools.getWindowSize(activity).height);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size * 50 / 320);
                bannerContainer.setLayoutParams(layoutParams);
                // The container starts hidden and is added to bannerLayout only once, because
                // later loads reuse it.
                bannerContainer.setVisibility(View.GONE);
                bannerLayout.addView(bannerContainer);
            }
            try {
                PAGBannerRequest bannerRequest = new PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50);
                // The result arrives in loadListener, while an exception thrown while building or
                // sending the request is reported as a failure straight away.
                PAGBannerAd.loadAd(adId, bannerRequest, loadListener);
            } catch (Exception e) {
                notifyFailed();
            }
        }
    }

    @Override
    public void onShowStart(Object[] args) {
        super.onShowStart(args);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first argument is the alignment, which defaults to "none"; a win is reported
                // only when an actual alignment is applied.
                String alignment = "none";
                if (args != null && args.length > 0) {
                    alignment = String.valueOf(args[0]);
                }
                applyAlignment(activity, bannerContainer, alignment);
                if (!"none".equals(alignment)) {
                    sendBidResult(true, null);
                }
            }
        });
    }

    @Override
    public void onMediationResult(Double price, String sdkName) {
        // While a load is pending, the mediation result is ignored so that the newer request is
        // not affected.
        if (pending) {
            return;
        }
        // After a loss is reported, ready is cleared and loadType is set to 0, so a later onLoad
        // with tryLoad declining reports a failure.
        sendBidResult(false, price);
        ready = false;
        loadType = 0;
    }

    // Reports the bidding outcome to the banner on a background thread
    public final void sendBidResult(final boolean win, final Double price) {
        try {
            // The ad is captured before the task is queued, so the null and extra-info checks run
            // against the banner that was current at call time.
            final PAGBannerAd ad = bannerAd;
            ThreadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    if (ad != null && ad.getMediaExtraInfo() != null) {
                        if (win) {
                            double bidPrice = 0;
                            try {
                                // The price comes from the "price" entry of the media extra info;
                                // a missing or non-numeric entry leaves 0 and only prints the
                                // stack trace.
                                bidPrice = Double.parseDouble(ad.getMediaExtraInfo().get("price").toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The win is reported at the price returned by TikTokAdManager's
                            // computeReducedPrice, not at the raw bid.
                            bannerAd.win(TikTokAdManager.getInstance().computeReducedPrice(bidPrice));
                        } else {
                            // A loss passes the winning mediation price along with reason code
                            // "102".
                            bannerAd.loss(price, "102", "");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hide() {
        // The hide runs on the UI thread because it changes view visibility and may be called from
        // elsewhere.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerContainer != null) {
                    bannerContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    public PAGBannerAdLoadListener loadListener = new PAGBannerAdLoadListener() {
        @Override
        public void onAdLoaded(PAGBannerAd pagBannerAd) {
            logError("onAdLoaded:");
            if (pagBannerAd != null) {
                double bidPrice = 0;
                if (pagBannerAd.getMediaExtraInfo() != null) {
                    try {
                        // The same "price" parsing as in sendBidResult applies here, so 0 is
                        // passed on when no price is available.
                        bidPrice = Double.parseDouble(pagBannerAd.getMediaExtraInfo().get("price").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                onLoadedWithPrice(adId, bidPrice);
                // After the parsed price is recorded, the controller's price is taken from
                // adInfo.biddingPrice.
                price = adInfo.biddingPrice;
                notifyLoaded();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                // The previous banner is destroyed before it is replaced, so only one Pangle ad
                // stays alive and attached to the container.
                if (bannerAd != null) {
                    bannerAd.destroy();
                }
                bannerAd = pagBannerAd;
                bannerAd.setAdInteractionListener(interactionListener);
                bannerAd.getBannerView().setLayoutParams(layoutParams);
                bannerContainer.removeAllViews();
                bannerContainer.addView(bannerAd.getBannerView());
            } else {
                // A null ad is handled like an error: the id is recorded without a price and no ad
                // is kept.
                onLoadedWithId(adId);
                bannerAd = null;
            }
        }

        @Override
        public void onError(int i, String s) {
            logError("onError:" + i + ",s=" + s);
            onLoadedWithId(adId);
            bannerAd = null;
            logWithTag(PAGBannerAd.class.getSimpleName(), i, s);
        }
    };

    public PAGBannerAdInteractionListener interactionListener = new PAGBannerAdInteractionListener() {
        @Override
        public void onAdShowed() {
        }

        @Override
        public void onAdClicked() {
            // reportOnce is given each click; with this controller, only clicks trigger a report.
            reportOnce();
        }

        @Override
        public void onAdDismissed() {
        }
    };
}
