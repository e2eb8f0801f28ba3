// Stand-in for PubMatic OpenWrap's rewarded ad: loads as POBAdRequest says; show answers opened, reward, closed.
package com.pubmatic.sdk.rewardedad;

import android.content.Context;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBAdRequest;
import com.pubmatic.sdk.openwrap.core.POBBid;
import com.pubmatic.sdk.openwrap.core.POBBidEventListener;
import com.pubmatic.sdk.openwrap.core.POBReward;

public class POBRewardedAd implements POBAdRequest.Owner {

    public interface POBRewardedAdListener {
        void onAdReceived(POBRewardedAd ad);

        void onAdFailedToLoad(POBRewardedAd ad, POBError error);

        void onAdFailedToShow(POBRewardedAd ad, POBError error);

        void onAdOpened(POBRewardedAd ad);

        void onAdClosed(POBRewardedAd ad);

        void onAppLeaving(POBRewardedAd ad);

        void onAdClicked(POBRewardedAd ad);

        void onAdExpired(POBRewardedAd ad);

        void onReceiveReward(POBRewardedAd ad, POBReward reward);
    }

    private final POBAdRequest request;
    private POBRewardedAdListener listener;

    private POBRewardedAd(String publisherId, int profileId, String adUnitId) {
        request = new POBAdRequest(this, publisherId, profileId, adUnitId);
    }

    public static POBRewardedAd getRewardedAd(Context context, String publisherId, int profileId, String adUnitId) {
        return new POBRewardedAd(publisherId, profileId, adUnitId);
    }

    public void setListener(POBRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setBidEventListener(POBBidEventListener listener) {
        request.bidEventListener = listener;
    }

    public void loadAd() {
        request.loadAd();
    }

    @Override
    public boolean proceedToLoadAd() {
        return request.proceedToLoadAd();
    }

    @Override
    public void proceedOnError(BidEventError error, String message) {
        request.proceedOnError();
    }

    public boolean isReady() {
        return request.isReady();
    }

    public POBBid getBid() {
        return request.bid;
    }

    public void show() {
        if (!request.isReady()) {
            request.post(() -> {
                if (listener != null) {
                    listener.onAdFailedToShow(this, new POBError(POBError.INVALID_REQUEST, "Ad is not ready"));
                }
            });
            return;
        }
        request.received = false;
        request.post(() -> {
            if (listener != null) {
                listener.onAdOpened(this);
                listener.onReceiveReward(this, new POBReward("coins", 1));
                listener.onAdClosed(this);
            }
        });
    }

    public void destroy() {
        request.destroy();
    }

    @Override
    public void onReceived() {
        if (listener != null) {
            listener.onAdReceived(this);
        }
    }

    @Override
    public void onFailed(POBError error) {
        if (listener != null) {
            listener.onAdFailedToLoad(this, error);
        }
    }
}
