/*
 * Runs a banner inside a bidding flow. load2 tears down any previous BannerView, marks the slot
 * pending and starts a 320x50 request whose tag is the second '$'-separated part of the ad id.
 * bannerListener reports a priced result through onLoadedWithPrice or an unpriced one through
 * onLoadedWithId, and on success adds the hidden view to bannerLayout and notifies loaded. onLoad
 * then converts that outcome into notifyLoaded or notifyFailed by loadType. Show and mediation
 * results are reported to the request on a worker thread.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.calbetor.lib.base.ThreadPool;
import com.calbetor.lib.base.Tools;

import io.bidmachine.banner.BannerListener;
import io.bidmachine.banner.BannerRequest;
import io.bidmachine.banner.BannerSize;
import io.bidmachine.banner.BannerView;
import io.bidmachine.utils.BMError;

/**
 * BidMachine平台Banner
 */
public class BidMachineBannerController extends BaseBannerAdapter {

    public String placementTag;
    public BannerRequest bannerRequest;
    public BannerView bannerView;
    public BannerListener bannerListener = new BannerListener() {
        @Override
        public void onAdLoaded(BannerView bannerView) {
            logError("onAdLoaded:");
            // A missing auction result counts as price 0.
            final double price = null != bannerView.getAuctionResult() ? bannerView.getAuctionResult().getPrice() : 0;

            double price2 = 0;
            // Only when the slot still counts as valid and no positive price came back is a loss
            // reported, against the current channel and price, and the result priced at 0.
            // Otherwise the raw auction price is used.
            if (isValid() && price <= 0) {
                getBannerRequest().notifyMediationLoss(getChannelName(), getPrice2());
            } else {
                price2 = price;
            }
            onLoadedWithPrice(placementTag, price2);

            // Copies the bidding price that onLoadedWithPrice just stored into this controller's
            // own price field.
            BidMachineBannerController.this.price = getCurrentAdInfo().biddingPrice;

            notifyLoaded();
            BidMachineBannerController.this.bannerView = bannerView;
            // The view is 320x50 dp, bottom-centered and added hidden; applyAlignment in
            // onShowStart positions it later.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    Tools.dp2px(activity, 320),
                    Tools.dp2px(activity, 50)
            );
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            getBannerView().setLayoutParams(params);
            bannerLayout.addView(getBannerView());
            getBannerView().setVisibility(View.GONE);
            if (null != bannerView.getAuctionResult()) {
                creativeId = bannerView.getAuctionResult().getCreativeId();
            }
        }

        @Override
        public void onAdLoadFailed(BannerView bannerView, BMError bmError) {
            logError("onAdLoadFailed:" + bmError.getCode() + ",msg=" + bmError.getMessage());
            // A failed load still ends the pending request as finished. It also sets loadType 0,
            // so the next onLoad fails.
            onLoadedWithId(placementTag);
        }

        @Override
        public void onAdExpired(BannerView bannerView) {
        }

        @Override
        public void onAdShowFailed(BannerView bannerView, BMError bmError) {

        }

        @Override
        public void onAdImpression(BannerView bannerView) {
        }

        @Override
        public void onAdClicked(BannerView bannerView) {
            reportOnce();
        }
    };

    private BannerRequest getBannerRequest() {
        return bannerRequest;
    }

    public BidMachineBannerController(Activity activity, RelativeLayout bannerLayout) {
        super(activity, bannerLayout);
    }

    private BannerView getBannerView() {
        return bannerView;
    }

    @Override
    public void hide() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getBannerView() != null) {
                    getBannerView().setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback callback) {
        // Makes no SDK call. It turns the earlier load2 outcome into the bid callback: loaded if
        // the last result was priced (loadType 1), failed otherwise. With an empty id nothing is
        // notified, and the slot stays expired until onTick times out.
        if (!tryLoad(adInfo, callback) && null != this.activity) {
            if (!TextUtils.isEmpty(adInfo.getAdId())) {
                if (this.loadType == 1) {
                    this.notifyLoaded();
                } else {
                    this.notifyFailed();
                }
            }
        }
    }

    @Override
    public void onShowStart(final Object[] posePlacement) {
        super.onShowStart(posePlacement);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The first parameter is the placement, or "none" when absent. A win is
                    // reported only for a real placement.
                    final String placement = (posePlacement != null && posePlacement.length > 0) ? String.valueOf(posePlacement[0]) : "none";
                    applyAlignment(activity, getBannerView(), placement);
                    if (!"none".equals(placement)) {
                        notifyMediationResult(true, null, null);
                    }

                } catch (Exception e) {
                    notifyFailed();
                }
            }
        });
    }

    @Override
    public void onMediationResult(Double price, String tag) {
        // Ignored while a load is pending. Otherwise it reports a loss with the given price and
        // tag, then clears ready and loadType, so onLoad fails until a new priced load arrives.
        if (isPending()) {
            return;
        }
        notifyMediationResult(false, price, tag);
        ready = false;
        this.loadType = 0;
    }

    public final void notifyMediationResult(boolean win, Double price, String loser) {
        // Runs on ThreadPool and reads bannerRequest only when the task runs. If a newer load2 has
        // replaced the request by then, the newer one is notified.
        try {
            ThreadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    final BannerRequest request = getBannerRequest();
                    if (null != request) {
                        if (win) {
                            request.notifyMediationWin();
                        } else {
                            request.notifyMediationLoss(loser, price);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void load2(AdInfoData adInfo, AdLoadListener2 loadListener) {
        // Checks run in this order: a pending load, a still-valid ad (answered as loaded at once),
        // then a missing id, each ending the call early.
        if (isPending()) {
            loadListener.onFinished(this);
            return;
        }

        if (isValid()) {
            loadListener.onLoaded(this);
            return;
        }

        if (null == adInfo || TextUtils.isEmpty(adInfo.getAdId())) {
            loadListener.onFinished(this);
            return;
        }

        // The old view is removed and destroyed before a new one is built, so bannerLayout never
        // holds two.
        if (bannerView != null) {
            bannerLayout.removeView(bannerView);
            bannerView.destroy();
            bannerView = null;
        }

        listener = loadListener;
        this.adInfo = adInfo;
        startPending();
        ready = false;
        // Example: "x$tag" gives "tag". With no '$', splitByDollar returns nulls and placementTag
        // becomes null.
        placementTag = splitByDollar(2, this.adInfo.getAdId())[1];
        bannerRequest = new BannerRequest.Builder()
                .setSize(BannerSize.Size_320x50)
                .build();
        bannerView = new BannerView(activity);
        bannerView.setListener(bannerListener);
        bannerView.load(bannerRequest);
    }

    @Override
    public void release() {
        super.release();
        // The view is destroyed but not removed from bannerLayout here.
        if (null != bannerView) {
            bannerView.destroy();
            bannerView = null;
        }
    }
}
