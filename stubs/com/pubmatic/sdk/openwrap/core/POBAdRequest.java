// Stand-in helper shared by the PubMatic OpenWrap ad stand-ins: one ad request (publisher, profile, ad unit).
// With a bid listener the load stops after the bid and waits for proceedToLoadAd / proceedOnError; without
// one it loads at once. Every answer is posted on the main looper. An empty ad unit id fails as no fill.
package com.pubmatic.sdk.openwrap.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pubmatic.sdk.common.POBError;

public class POBAdRequest {
    public interface Owner extends POBBidEvent {
        void onReceived();

        void onFailed(POBError error);
    }

    public String publisherId;
    public int profileId;
    public String adUnitId;
    public POBBidEventListener bidEventListener;
    public POBBid bid;
    public boolean received;
    public boolean destroyed;
    private final Owner owner;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public POBAdRequest(Owner owner, String publisherId, int profileId, String adUnitId) {
        this.owner = owner;
        this.publisherId = publisherId;
        this.profileId = profileId;
        this.adUnitId = adUnitId;
    }

    public void post(Runnable r) {
        handler.post(() -> {
            if (!destroyed) {
                r.run();
            }
        });
    }

    public void loadAd() {
        received = false;
        bid = null;
        post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                POBError error = new POBError(POBError.NO_ADS_AVAILABLE, "No ads available");
                if (bidEventListener != null) {
                    bidEventListener.onBidFailed(owner, error);
                } else {
                    owner.onFailed(error);
                }
                return;
            }
            bid = new POBBid(1.0, adUnitId + "-creative");
            if (bidEventListener != null) {
                bidEventListener.onBidReceived(owner, bid);
            } else {
                received = true;
                owner.onReceived();
            }
        });
    }

    public boolean proceedToLoadAd() {
        if (bid == null || destroyed) {
            return false;
        }
        post(() -> {
            received = true;
            owner.onReceived();
        });
        return true;
    }

    public void proceedOnError() {
        bid = null;
        received = false;
    }

    public boolean isReady() {
        return received && !destroyed;
    }

    public void destroy() {
        destroyed = true;
        received = false;
    }
}
