// Stand-in for PubMatic OpenWrap's interstitial: loads as POBAdRequest says; show answers opened, then closed.
package com.pubmatic.sdk.openwrap.interstitial;

import android.content.Context;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBAdRequest;
import com.pubmatic.sdk.openwrap.core.POBBid;
import com.pubmatic.sdk.openwrap.core.POBBidEventListener;

/**
 * Hands loading, bid decisions and readiness to its POBAdRequest and passes that request's answers
 * on to the listener. show displays nothing, unlike the SDK, which opens a full-screen ad. It
 * clears readiness before posting its callbacks, so a second show fails until the ad is received
 * again.
 */
public class POBInterstitial implements POBAdRequest.Owner {

    public interface POBInterstitialListener {
        void onAdReceived(POBInterstitial ad);

        void onAdFailedToLoad(POBInterstitial ad, POBError error);

        void onAdFailedToShow(POBInterstitial ad, POBError error);

        void onAdOpened(POBInterstitial ad);

        void onAdClosed(POBInterstitial ad);

        void onAppLeaving(POBInterstitial ad);

        void onAdClicked(POBInterstitial ad);

        void onAdExpired(POBInterstitial ad);
    }

    public interface POBVideoListener {
        void onVideoPlaybackCompleted(POBInterstitial ad);
    }

    private final POBAdRequest request;
    private POBInterstitialListener listener;
    private POBVideoListener videoListener;

    public POBInterstitial(Context context, String publisherId, int profileId, String adUnitId) {
        request = new POBAdRequest(this, publisherId, profileId, adUnitId);
    }

    public void setListener(POBInterstitialListener listener) {
        this.listener = listener;
    }

    public void setBidEventListener(POBBidEventListener listener) {
        request.bidEventListener = listener;
    }

    public void setVideoListener(POBVideoListener listener) {
        videoListener = listener;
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
            }
            if (videoListener != null) {
                videoListener.onVideoPlaybackCompleted(this);
            }
            if (listener != null) {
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
