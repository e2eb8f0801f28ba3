/*
 * Runs a two-step bidding flow for a rewarded video through the MBridge SDK. load2 asks BidManager
 * for a bid on the unit id, which is the third dollar-separated part of the ad id. It keeps the
 * bid token and, when the bid is accepted, the bid response, then reports a price back through the
 * base class (or only the unit id if bidding fails). onLoad then loads the video from that token,
 * and the listener maps SDK events to the base's notify and report calls. onShowStart shows from
 * the bid and sends a win notice. notifyNotified sends a loss notice for a kept bid instead.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.calbetor.lib.base.ThreadPool;

public class RewardVideoActivity extends BaseRewardedAdapter {
    /**
     * The handler is created by onLoad. It is null before that, and again after release or after
     * notifyNotified's UI task runs.
     */
    public MBBidRewardVideoHandler rewardVideoHandler;
    /**
     * This is the bid kept for a later notice. A win clears it, so only one win notice is sent.
     */
    public BidResponsed bidResponse;
    /**
     * The token is set by a successful bid in load2, and onLoad refuses to load without it.
     */
    public String bidToken = null;

    public RewardVideoActivity(Activity activity, RelativeLayout container) {
        super(activity, container);
    }

    public final RewardVideoListener rewardVideoListener = new RewardVideoListener() {
        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {

        }

        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            // After notifying the base, the handler's request id is stored as the creative id.
            notifyLoaded();
            if (rewardVideoHandler != null) {
                creativeId = rewardVideoHandler.getRequestId();
            }
        }

        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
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
    public void onShowStart(Object[] params) {
        super.onShowStart(params);
        // The video is shown only when the handler's bid load is ready, and the win notice follows
        // the show call.
        if (rewardVideoHandler != null && rewardVideoHandler.isBidReady()) {
            rewardVideoHandler.showFromBid();
            sendBidResult(true);
        } else {
            notifyFailed();
        }
    }

    @Override
    public void load2(AdInfoData request, AdLoadListener2 listener) {
        // A call made while a load is pending, or with no ad id, finishes the listener at once
        // without bidding.
        if (pending || request == null || TextUtils.isEmpty(request.getAdId())) {
            listener.onFinished(this);
            return;
        }
        startPending();
        this.listener = listener;
        this.adInfo = request;
        // A three-way dollar split gives the unit id at index 2.
        String[] ids = splitByDollar(3, request.getAdId());
        String unitId = ids[2];
        if (TextUtils.isEmpty(unitId)) {
            notifyFailed();
            return;
        }
        BidManager bidManager = new BidManager(null, unitId);
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String s) {
                // A failed bid still reports the unit id, but with no price.
                onLoadedWithId(unitId);
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                bidToken = bidResponsed.getBidToken();
                double price = 0;
                try {
                    price = Double.parseDouble(bidResponsed.getPrice());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                double sourceEcpm = 0d;
                // For example, with isValid() true and a price of "0", the loss notice is sent and
                // 0 is reported. With "1.5", the bid is kept and 1.5 is reported. An unparsable
                // price counts as 0.
                if (isValid() && 0.0 >= price) {
                    bidResponsed.sendLossNotice(activity, BidLossCode.bidPriceNotHighest());
                } else {
                    bidResponse = bidResponsed;
                    sourceEcpm = price;
                }
                onLoadedWithPrice(unitId, sourceEcpm);
            }
        });
        bidManager.bid();
    }

    @Override
    public void onLoad(AdInfoData request, AdBidCallback callback) {
        if (tryLoad(request, callback)) {
            return;
        }
        if (activity == null || TextUtils.isEmpty(request.getAdId())) {
            return;
        }
        // onLoad needs the token from load2's bid. Without it, or without a unit id, the load
        // fails.
        String[] ids = splitByDollar(3, adInfo.getAdId());
        String unitId = ids[2];
        if (TextUtils.isEmpty(unitId)
                || TextUtils.isEmpty(bidToken)) {
            notifyFailed();
            return;
        }
        rewardVideoHandler = new MBBidRewardVideoHandler(activity, null, unitId);
        rewardVideoHandler.setRewardVideoListener(rewardVideoListener);
        rewardVideoHandler.loadFromBid(bidToken);
    }

    @Override
    public void notifyNotified() {
        // A lost mediation sends a loss notice for the kept bid. The listener is then detached on
        // the UI thread so later SDK callbacks no longer reach this adapter.
        sendBidResult(false);
        ready = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardVideoHandler != null) {
                    rewardVideoHandler.setRewardVideoListener(null);
                    rewardVideoHandler = null;
                }
            }
        });
    }

    @Override
    public void release() {
        super.release();
        if (rewardVideoHandler != null) {
            rewardVideoHandler.setRewardVideoListener(null);
            rewardVideoHandler = null;
        }
    }

    /**
     * A win clears bidResponse before the task runs, so a second win call finds nothing to send,
     * while a loss keeps the bid. Notices are sent on ThreadPool, and any exception while queuing
     * the task is only printed.
     */
    private void sendBidResult(final boolean win) {
        try {
            if (bidResponse != null) {
                // The task uses this local copy, so clearing the field on a win does not affect
                // the notice being sent.
                final BidResponsed bid = bidResponse;
                if (win) {
                    bidResponse = null;
                }
                ThreadPool.addTask(new Runnable() {
                    @Override
                    public void run() {
                        if (win) {
                            bid.sendWinNotice(activity);
                        } else {
                            bid.sendLossNotice(activity, BidLossCode.bidPriceNotHighest());
                        }
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
