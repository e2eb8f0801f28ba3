/*
 * Provides a Mintegral interstitial. onLoad builds a new MBNewInterstitialHandler from the third
 * element of the split ad id, attaches interstitialListener, mutes playback and starts a load. The
 * listener turns the resource result into notifyLoaded or notifyFailed, reports display and
 * clicks, and marks the adapter not ready on close. onShowStart shows only a handler that exists
 * and reports ready.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MintegralInterstitialAdapter extends InterstitialAdapterBase {
    public MBNewInterstitialHandler interstitialHandler;

    public MintegralInterstitialAdapter(Activity activity, RelativeLayout layout){
        super(activity, layout);
    }

    @Override
    public void onShowStart(Object[] tag) {
        super.onShowStart(tag);
        // show is called on the calling thread, not posted to the UI thread. A null handler, or
        // one that is not ready, fails the show.
        if(interstitialHandler!=null && interstitialHandler.isReady()){
            interstitialHandler.show();
        }else{
            notifyFailed();
        }
    }

    @Override
    public void release() {
        super.release();
        if(interstitialHandler!=null){
            // The listener is detached before the handler is dropped, so this adapter gets no
            // further callbacks.
            interstitialHandler.setInterstitialVideoListener(null);
            interstitialHandler = null;
        }
    }

    public final NewInterstitialListener interstitialListener = new NewInterstitialListener() {
        @Override
        public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
            notifyLoaded();
            // The creative id is the handler's request id, read after notifyLoaded.
            if(interstitialHandler!=null){
                creativeId = interstitialHandler.getRequestId();
            }
        }

        @Override
        public void onResourceLoadFail(MBridgeIds mBridgeIds, String s) {
            // An error message containing EXCEPTION_RETURN_EMPTY sets adInfo.valid to true before
            // the failure is reported.
            if(s.contains("EXCEPTION_RETURN_EMPTY")){
                adInfo.valid = true;
            }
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
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            // Closing the ad marks the adapter not ready. Show failures are ignored.
            markNotReady();
        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {

        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {

        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {

        }

        @Override
        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {

        }

        @Override
        public void onAdClicked(MBridgeIds mBridgeIds) {
            reportOnce();
        }
    };

    @Override
    public void onLoad(AdInfoData data, AdBidCallback backCall) {

        if(tryLoad(data,backCall))
            return;

        if(activity==null || TextUtils.isEmpty(data.getAdId())){
            return;
        }
        // The placement id is the third element of the split ad id. If it is empty, the load fails
        // without creating a handler.
        String[] parts = splitByDollar(3,adInfo.getAdId());

        String placementIds = parts[2];

        if(TextUtils.isEmpty(placementIds)){
            notifyFailed();
            return;
        }

        // Each onLoad creates a fresh handler, replacing the previous reference.
        interstitialHandler =  new MBNewInterstitialHandler(activity, null, placementIds);

        interstitialHandler.setInterstitialVideoListener(interstitialListener);

        // Video plays muted, and the interstitial reward is set to close mode with the value 30.
        interstitialHandler.playVideoMute(1);
        interstitialHandler.setIVRewardEnable(MBridgeConstans.IVREWARD_TYPE_CLOSEMODE, 30);

        interstitialHandler.load();
    }
}
