/*
 * Runs a bid-then-load flow for mbridge interstitial video. load2 asks a BidManager for a bid on
 * the unit id. On success it stores the bid token and reports a price through onLoadedWithPrice;
 * on failure it reports the unit id through onLoadedWithId. onLoad then loads the ad from the
 * stored token with an MBBidInterstitialVideoHandler, whose listener2 drives the base class
 * notifications. Because onLoad fails without a token, load2 has to succeed before it. Win or loss
 * notices for the kept bid response go out on a ThreadPool task: a win when the ad is shown, a
 * loss in notifyNotified.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.newinterstitial.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.calbetor.lib.base.ThreadPool;

public class MbridgeInterstitialBidAdapter extends InterstitialAdapterBase {

    /**
     * Handler for the current bid-based load; release and notifyNotified set it back to null.
     */
    public MBBidInterstitialVideoHandler bidHandler;
    /**
     * Set by the last successful bid; onLoad refuses to load while it is empty.
     */
    public String bidToken = null;
    /**
     * Bid response awaiting a win or loss notice; stored only when the bid price is kept.
     */
    public BidResponsed bidResponse;
    public final NewInterstitialListener listener2 = new NewInterstitialListener() {
        public void onAdClicked(MBridgeIds campaignUnitId) {
            reportOnce();
        }

        public void onAdCloseWithNIReward(MBridgeIds arg1, RewardInfo arg2) {
        }

        public void onAdClose(MBridgeIds disConfiguration, RewardInfo reon) {
            markNotReady();
        }

        public void onAdShow(MBridgeIds campaignUnitId) {
            reportResult();
        }

        public void onShowFail(MBridgeIds campaignUnitId, String msg) {
        }

        public void onLoadCampaignSuccess(MBridgeIds campaignUnitId) {
        }

        public void onResourceLoadSuccess(MBridgeIds campaignUnitId) {
            // The ad counts as loaded only once its resources finish, not at
            // onLoadCampaignSuccess. The request id then becomes creativeId.
            notifyLoaded();
            if(bidHandler != null){
                creativeId = bidHandler.getRequestId();
            }
        }

        public void onResourceLoadFail(MBridgeIds campaignUnitId, String msg) {
            notifyFailed();
       }

        public void onVideoComplete(MBridgeIds campaignUnitId) {
        }

        public void onEndcardShow(MBridgeIds campaignUnitId) {
        }
    };

    public MbridgeInterstitialBidAdapter(Activity activity, RelativeLayout layout) {
        super(activity, layout);
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback cb) {
        if(tryLoad(adInfo, cb)){
            return;
        }
        if(activity == null || TextUtils.isEmpty(adInfo.getAdId())){
            return;
        }
        String[] config = splitByDollar(3,this.adInfo.getAdId());
        String adUnitId = config[2];
        // An empty bidToken means load2 produced no successful bid, so the load fails at once.
        if(TextUtils.isEmpty(adUnitId) || TextUtils.isEmpty(bidToken)){
            notifyFailed();
            return;
        }
        bidHandler = new MBBidInterstitialVideoHandler(activity, null, adUnitId);
        bidHandler.setInterstitialVideoListener(listener2);
        bidHandler.loadFromBid(bidToken);
    }

    @Override
    public void release() {
        super.release();
        if(bidHandler != null){
            // The listener is detached before the handler is dropped, so later SDK callbacks do
            // not reach this adapter.
            bidHandler.setInterstitialVideoListener(null);
            bidHandler = null;
        }
    }

    @Override
    public void load2(final AdInfoData adInfo, AdLoadListener2 l) {
        // A pending load, null adInfo or empty ad id finishes at once with no bid, so the caller
        // always gets onFinished.
        if(pending || null==adInfo||TextUtils.isEmpty(adInfo.getAdId())){
            l.onFinished(this);
            return;
        }
        startPending();
        listener = l;
        this.adInfo = adInfo;

        // Uses the same element 2 of the dollar-split ad id that onLoad uses as the unit id.
        final String adUnitId = splitByDollar(3, adInfo.getAdId())[2];
        if(TextUtils.isEmpty(adUnitId)){
            notifyFailed();
            return;
        }
        BidManager bidManager = new BidManager(null, adUnitId);
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onSuccessed(BidResponsed bidResponse) {
                bidToken = bidResponse.getBidToken();

                // For example, a price "0.35" is kept and reported as 0.35. An unparsable price
                // leaves bidPrice at 0, which for a valid adInfo sends a loss notice and reports
                // 0.
                double reportedPrice = 0;
                double bidPrice=0;
                try {
                    bidPrice = Double.parseDouble(bidResponse.getPrice());
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The bid is dropped only when isValid() holds and the price is not positive. If
                // isValid() is false, even a zero price is kept and reported.
                if(isValid() && bidPrice<=0){
                    //do not report price ,and send loss reason
                    bidResponse.sendLossNotice(activity, BidLossCode.bidPriceNotHighest());
                }else{
                    MbridgeInterstitialBidAdapter.this.bidResponse = bidResponse;
                    reportedPrice = bidPrice;
                }

                // Called in both branches, with 0 when the bid was dropped.
                onLoadedWithPrice(adUnitId, reportedPrice);//report price
            }

            @Override
            public void onFailed(String msg) {
                //do not report price ,and report id
                onLoadedWithId(adUnitId);
            }
        });
        bidManager.bid();//Start Bidding
    }

    @Override
    public void notifyNotified() {
        // Sends a loss notice for any held bid response; bidResponse itself is not cleared here.
        notifyBidResult(false);
        ready = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bidHandler != null){
                    bidHandler.setInterstitialVideoListener(null);
                    bidHandler = null;
                }
            }
        });
    }

    @Override
    public void onShowStart(Object[] params) {
        super.onShowStart(params);
        if(bidHandler != null && bidHandler.isBidReady()){
            bidHandler.showFromBid();
            // The win notice goes out right after showFromBid, without waiting for the onAdShow
            // callback.
            notifyBidResult(true);
        }else{
            notifyFailed();
        }
    }

    /**
     * Copies bidResponse into a local, so the background task acts on the response held at call
     * time. After a win it clears the field only if no newer response has replaced it. Exceptions
     * while scheduling are caught and printed.
     */
    private void notifyBidResult(final boolean success) {
        try {
            if (bidResponse != null) {
                final BidResponsed response = bidResponse;
                ThreadPool.addTask(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            response.sendWinNotice(activity);
                            if (bidResponse == response) bidResponse = null;
                        } else {
                            response.sendLossNotice(activity, BidLossCode.bidPriceNotHighest());
                        }
                    }
                });//async process
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
