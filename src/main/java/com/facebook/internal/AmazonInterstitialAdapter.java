/*
 * Loads and shows an Amazon interstitial in two stages. load2 sends a bid request for the slot
 * taken from the second part of the dollar-split ad id. On success it stores the returned bid info
 * in adSlot and reports a price looked up in PricePointTable. onLoad then builds a
 * DTBAdInterstitial and fetches it with that adSlot, so it reports failure unless a successful bid
 * set adSlot first. The shared listener turns SDK callbacks into load, show, click and close
 * notifications, and release or notifyNotified drop the fetched ad.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdInterstitial;
import com.amazon.device.ads.DTBAdInterstitialListener;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.SDKUtilities;

public class AmazonInterstitialAdapter extends InterstitialAdapterBase {

    public String adSlot;
    public DTBAdInterstitial interstitialAd;
    /**
     * One listener object serves every interstitial this adapter creates; the left-application and
     * impression callbacks are ignored.
     */
    public DTBAdInterstitialListener interstitialListener = new DTBAdInterstitialListener() {
        @Override
        public void onAdLoaded(View view) {
            logError("onAdLoaded:");
            notifyLoaded();
        }

        @Override
        public void onAdFailed(View view) {
            logError("onAdFailed:");
            notifyFailed();
        }

        @Override
        public void onAdOpen(View view) {
            reportResult();
        }

        @Override
        public void onAdClosed(View view) {
            markNotReady();
        }

        @Override
        public void onAdLeftApplication(View view) {

        }

        @Override
        public void onAdClicked(View view) {
            reportOnce();
        }

        @Override
        public void onImpressionFired(View view) {

        }
    };
    public AmazonInterstitialAdapter(Activity activity, RelativeLayout bannerLayout) {
        super(activity, bannerLayout);
    }

    /**
     * 预加载广告
     */
    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback callback) {
        if(tryLoad(adInfo, callback)) return;
        // Returns without any notification here, unlike the empty-slot case just below, which
        // reports failure.
        if (activity == null || TextUtils.isEmpty(adInfo.getAdId())) {
            return;
        }
        if(TextUtils.isEmpty(adSlot)){
            notifyFailed();
            return;
        }
        markExpired();
        // Each call replaces any earlier interstitial with a fresh one bound to the shared
        // listener.
        interstitialAd = new DTBAdInterstitial(activity,interstitialListener);
        interstitialAd.fetchAd(adSlot);
    }

    @Override
    public void onShowStart(Object[] args) {
        super.onShowStart(args);
        // Showing before a fetch has produced an interstitial is reported as a failure instead of
        // a no-op.
        if(interstitialAd != null) {
            interstitialAd.show();
        }else {
            notifyFailed();
        }
    }

    @Override
    public void release() {
        super.release();
        interstitialAd = null;
    }

    @Override
    public void notifyNotified() {
        ready = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    interstitialAd = null;
                }
            }
        });
    }

    @Override
    public void load2(final AdInfoData adInfo, AdLoadListener2 listener) {
        // A pending load, null info or empty id ends at once with onFinished, and the listener and
        // info are not stored.
        if (pending || adInfo == null || TextUtils.isEmpty(adInfo.getAdId())) {
            listener.onFinished(this);
            return;
        }
        this.listener = listener;
        this.adInfo = adInfo;
        startPending();
        ready = false;
        String[] units = splitByDollar(2, adInfo.getAdId());
        // The bid slot is the second part that splitByDollar returns; an empty slot fails after
        // pending has already started.
        final String slot = units[1];
        if (TextUtils.isEmpty(slot)) {
            notifyFailed();
            return;
        }
        final DTBAdNetworkInfo adNetworkInfo = new DTBAdNetworkInfo(DTBAdNetwork.OTHER);
        DTBAdRequest adLoader = new DTBAdRequest(adNetworkInfo);
        DTBAdSize.DTBInterstitialAdSize adSize = new DTBAdSize.DTBInterstitialAdSize(slot);
        adLoader.setSizes(adSize);
        adLoader.loadAd(new DTBAdCallback() {
            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                logError("DTBAdCallback:onSuccess:");
                try {
                    String pricePoint = SDKUtilities.getPricePoint(dtbAdResponse);
                    // A price point missing from the table gives null, which leaves price at 0
                    // below.
                    Double pricePointDouble = (Double) PricePointTable.pricePoints.get(pricePoint);
                    String slotId = SDKUtilities.getBidInfo(dtbAdResponse);

                    adSlot = slotId;
                    double price = 0;
                    // price is still 0 here, so the table value is used when isValid() is false or
                    // the value is above 0. For example, 1.5 sets price to 1.5 and stores adInfo,
                    // while 0 with isValid() true leaves price at 0.
                    if (pricePointDouble != null && (!isValid() || !(price >= pricePointDouble))) {
                        price = pricePointDouble;
                        AmazonInterstitialAdapter.this.adInfo = adInfo;
                    }
                    onLoadedWithPrice(slot, price);
                    // The stored price comes from adInfo.biddingPrice after onLoadedWithPrice
                    // runs, not directly from the table value.
                    AmazonInterstitialAdapter.this.price = AmazonInterstitialAdapter.this.adInfo.biddingPrice;
                    creativeId = dtbAdResponse.getCrid();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(AdError adError) {
                logError("DTBAdCallback:onFailure:" + adError.getCode() + ",msg=" + adError.getMessage());
                // A failed bid is still reported through onLoadedWithId with the slot, carrying no
                // price.
                onLoadedWithId(slot);
            }
        });
    }
}
