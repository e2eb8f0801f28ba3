/*
 * Shows a header-bidding Mintegral banner. load2 requests a bid for the placement, stores the bid
 * token, keeps the BidResponsed unless it is rejected, and reports the price through
 * onLoadedWithPrice. onLoad then builds an MBBannerView from that token and loads it hidden at the
 * bottom centre of bannerLayout. onShowStart aligns it and sends a win notice, while
 * notifyNotified sends a loss notice. Each notice is sent for the response stored when it is
 * called, and the response is cleared afterwards unless a newer one replaced it.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.mbridge.msdk.mbbid.out.BannerBidRequestParams;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.calbetor.lib.base.ThreadPool;
import com.calbetor.lib.base.Tools;

/**
 * 竞价 Banner 广告
 * 基于竞价服务，通过 MBBannerView 展示
 */
public class BidBannerAd extends BaseBannerAdapter {

    /**
     * Rebuilt on every onLoad, and released in onLoad and release.
     */
    public MBBannerView bannerView;
    /**
     * Set by each successful bid in load2; onLoad fails while it is empty.
     */
    public String bidToken = null;
    /**
     * Held only for bids that were not rejected; sendBidNotice consumes it.
     */
    public BidResponsed bidResponse;

    public BidBannerAd(Activity activity, RelativeLayout bannerLayout) {
        super(activity, bannerLayout);
    }

    @Override
    public void hide() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerView != null) {
                    bannerView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onLoad(final AdInfoData adInfo, final AdBidCallback callback) {
        if (tryLoad(adInfo, callback)) {
            return;
        }
        if (activity != null && !TextUtils.isEmpty(adInfo.getAdId())) {
            // The old view is removed and released first, so the layout never holds two banners
            // from this adapter.
            if (bannerView != null) {
                bannerLayout.removeView(bannerView);
                bannerView.release();
                bannerView = null;
            }
            // Reads the id from the adInfo field, which load2 set, not from the parameter checked
            // above; the placement is the third field of splitByDollar(3, ...).
            String[] ids = splitByDollar(3, this.adInfo.getAdId());
            final String placementId = ids[2];
            // Without a placement or a token from a successful bid, the load fails at once.
            if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(bidToken)) {
                notifyFailed();
                return;
            }
            bannerView = new MBBannerView(activity);
            // Uses the same BannerSize(3, 0, 0) as the bid request in load2, so the loaded
            // creative matches the size that was bid on.
            bannerView.init(new BannerSize(3, 0, 0),
                    null, placementId);
            bannerView.setAllowShowCloseBtn(false);//不允许显示关闭按钮
            bannerView.setRefreshTime(0);//不刷新

            // A 320 x 50 dp slot converted to pixels for this device.
            int unitWidth = Tools.dp2px(activity, 320.0F);
            int unitHeight = Tools.dp2px(activity, 50.0F);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(unitWidth, unitHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerView.setLayoutParams(layoutParams);
            bannerLayout.addView(bannerView);
            // Stays hidden until onShowStart applies an alignment.
            bannerView.setVisibility(View.GONE);//默认不可见

            bannerView.setBannerAdListener(new BannerAdListener() {

                @Override
                public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                    notifyLoaded();
                    if (bannerView != null) {
                        // The creative id is the view's request id, read after notifyLoaded.
                        BidBannerAd.this.creativeId = bannerView.getRequestId();
                    }
                }

                @Override
                public void onLoadFailed(MBridgeIds mBridgeIds, String s) {
                    notifyFailed();
                }

                @Override
                public void onLogImpression(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onClick(MBridgeIds mBridgeIds) {
                    // Clicks report through reportOnce; impression and the other callbacks do
                    // nothing.
                    reportOnce();
                }

                @Override
                public void onLeaveApp(MBridgeIds mBridgeIds) {

                }

                @Override
                public void showFullScreen(MBridgeIds mBridgeIds) {

                }

                @Override
                public void closeFullScreen(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onCloseBanner(MBridgeIds mBridgeIds) {

                }
            });
            bannerView.loadFromBid(bidToken);
            return;
        }
    }

    @Override
    public void load2(final AdInfoData info, final AdLoadListener2 l) {
        // A pending load, null info or empty id ends at once through onFinished, without bidding.
        if (pending || info == null || TextUtils.isEmpty(info.getAdId())) {
            l.onFinished(this);
            return;
        }
        // Pending starts before the placement check, so an empty placement ends through
        // notifyFailed rather than onFinished.
        startPending();
        listener = l;
        adInfo = info;

        String[] ids = splitByDollar(3, info.getAdId());
        final String placementId = ids[2];
        if (TextUtils.isEmpty(placementId)) {
            notifyFailed();
            return;
        }
        final BannerBidRequestParams request = new BannerBidRequestParams(null, placementId,
                new BannerSize(3, 0, 0).getWidth(),
                new BannerSize(3, 0, 0).getHeight());
        BidManager bm = new BidManager(request);
        bm.setBidListener(new BidListennning() {
            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                // The token is kept even when the price is later rejected.
                bidToken = bidResponsed.getBidToken();
                //竞价结果
                double price = 0;
                double reportedPrice = 0;
                try {
                    price = Double.parseDouble(bidResponsed.getPrice());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the adapter is still valid and the price is 0 (also when it could not be
                // parsed), a loss notice is sent, 0 is reported and bidResponse is left as it was.
                // A price of 1.2 keeps the response and reports 1.2.
                if (isValid() && 0.0 >= price) {
                    //需要把自身竞输报告给Mintegral服务端
                    bidResponsed.sendLossNotice(activity, BidLossCode.bidPriceNotHighest());
                } else {
                    bidResponse = bidResponsed;
                    reportedPrice = price;
                }
                onLoadedWithPrice(placementId, reportedPrice);
            }

            @Override
            public void onFailed(String s) {
                // A failed bid reports only the placement, with no price.
                onLoadedWithId(placementId);
            }
        });
        bm.bid();
    }

    @Override
    public void onShowStart(final Object[] params) {
        super.onShowStart(params);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String align = "none";
                    if (params != null && params.length > 0) {
                        // The first parameter's string form is the alignment, and "none" is the
                        // default.
                        align = String.valueOf(params[0]);
                    }
                    applyAlignment(activity, bannerView, align);

                    //竞胜
                    if (!"none".equals(align)) {
                        // The win notice goes out only when a real alignment was given.
                        sendBidNotice(true);
                    }
                } catch (Exception e) {
                    // Any exception during alignment is treated as a failed show.
                    notifyFailed();
                }
            }
        });
    }

    @Override
    public void notifyNotified() {
        // Does nothing while a load is pending; otherwise it sends a loss notice and clears ready.
        if (pending) return;
        sendBidNotice(false);
        ready = false;
    }

    @Override
    public void release() {
        super.release();
        if (bannerView != null) {
            bannerView.release();
            bannerView = null;
        }
    }

    @Override
    public void pauseAd() {
        super.pauseAd();
        if (bannerView != null) {
            bannerView.onPause();
        }
    }

    @Override
    public void resumeAd() {
        super.resumeAd();
        if (bannerView != null) {
            bannerView.onResume();
        }
    }

    /**
     * Runs on ThreadPool. temp pins the response present at call time, and the field is cleared
     * only if load2 has not stored a newer one meanwhile, so a fresh bid is not lost.
     */
    private void sendBidNotice(final boolean win) {
        if (bidResponse != null) {
            try {
                final BidResponsed temp = bidResponse;
                ThreadPool.addTask(new Runnable() {
                    @Override
                    public void run() {
                        if (win) {
                            temp.sendWinNotice(activity);
                        } else {
                            temp.sendLossNotice(activity, BidLossCode.bidPriceNotHighest());
                        }
                        if (bidResponse == temp) bidResponse = null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
