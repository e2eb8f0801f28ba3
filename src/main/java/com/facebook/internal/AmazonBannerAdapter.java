/*
 * Provides a 320x50 banner through Amazon bidding in two stages. load2 sends a DTBAdRequest for
 * the slot taken from the ad id. It maps the returned price point through PricePointTable into a
 * bid price and stores the bid info in placementId. onLoad then destroys any earlier view and
 * builds a DTBAdView that fetches with that bid info. AmazonBannerListener turns the fetch result
 * into notifyLoaded or notifyFailed. load2 must succeed before onLoad, because placementId is set
 * nowhere else in this class. onShowStart positions the view, and hide removes it from sight.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdBannerListener;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdView;
import com.amazon.device.ads.SDKUtilities;
import com.calbetor.lib.base.Tools;

public class AmazonBannerAdapter extends BaseBannerAdapter {

    public String placementId;
    public DTBAdView bannerView;

    public AmazonBannerAdapter(Activity activity, RelativeLayout bannerLayout) {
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
    public void notifyNotified() {
        // While a request is pending, the ready flag is left untouched.
        if (pending)
            return;
        ready = false;
    }

    @Override
    public void onLoad(final AdInfoData adData, AdBidCallback adLoadCallback2) {
        // When tryLoad returns true, this load attempt stops here.
        if (tryLoad(adData, adLoadCallback2))
            return;

        if (activity == null || TextUtils.isEmpty(adData.getAdId())) {
            return;
        }

        // The previous banner is detached and destroyed, so the layout never holds two Amazon
        // views.
        if (bannerView != null) {
            bannerLayout.removeView(bannerView);
            bannerView.destroy();
            bannerView = null;
        }

        markExpired();

        // placementId is the bid info from load2's successful bid. Without it there is nothing to
        // fetch, so the load fails.
        if (TextUtils.isEmpty(placementId)) {
            notifyFailed();
            return;
        }

        bannerView = new DTBAdView(activity, new AmazonBannerListener());

        bannerView.fetchAd(placementId);

        // The view is 320x50 dp, anchored at the bottom centre, and hidden until it is shown.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(Tools.dp2px(activity, 320), Tools.dp2px(activity, 50));
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);

        bannerView.setLayoutParams(param);
        bannerLayout.addView(bannerView);
        bannerView.setVisibility(View.GONE);
    }

    @Override
    public void release() {
        super.release();
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public void onShowStart(final Object[] tag) {
        super.onShowStart(tag);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The alignment comes from tag[0] and stays "none" when tag is null or empty. Any
                // exception while applying it is reported as a failed load.
                String alignment = "none";
                try {
                    if (tag != null) {
                        if (tag.length > 0) {
                            alignment = String.valueOf(tag[0]);
                        }
                    }
                    applyAlignment(activity, bannerView, alignment);
                } catch (Exception e) {
                    notifyFailed();
                }
            }
        });
    }

    public class AmazonBannerListener implements DTBAdBannerListener{

        @Override
        public void onAdFailed(View view) {
            logError("onAdFailed:");
            notifyFailed();
        }

        @Override
        public void onAdLoaded(View view) {
            logError("onAdLoaded:");
            notifyLoaded();
        }

        @Override
        public void onImpressionFired(View view) {

        }

        @Override
        public void onAdClicked(View view) {
            // Clicks go through reportOnce. Impression, open, close and leave events are ignored.
            reportOnce();
        }

        @Override
        public void onAdLeftApplication(View view) {

        }

        @Override
        public void onAdOpen(View view) {

        }

        @Override
        public void onAdClosed(View view) {

        }
    }

    @Override
    public void load2(final AdInfoData adData, AdLoadListener2 adLoadListener2) {
        // A request already in flight, or an ad id that is null or empty, ends the call at once
        // through onFinished with no new request.
        if(pending){
            adLoadListener2.onFinished(this);
            return;
        }
        if(adData==null || TextUtils.isEmpty(adData.getAdId())){
            adLoadListener2.onFinished(this);
            return;
        }
        listener = adLoadListener2;
        adInfo = adData;
        startPending();
        ready = false;

        // The slot id is the second element of the split ad id.
        String[] idArray = splitByDollar(2,adInfo.getAdId());

        final String slotId = idArray[1];

        if(TextUtils.isEmpty(slotId)){
            notifyFailed();
            return;
        }

        // A 320x50 bid is requested for that slot id, under the OTHER network type.
        DTBAdNetworkInfo networkInfo = new DTBAdNetworkInfo(DTBAdNetwork.OTHER);
        DTBAdRequest adLoader = new DTBAdRequest(networkInfo);
        adLoader.setSizes(new DTBAdSize(320, 50, slotId));

        adLoader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {
                logError("DTBAdCallback:onFailure:"+adError.getCode()+",msg="+adError.getMessage());
                // A failed bid reports only the slot id, with no price.
                onLoadedWithId(slotId);
            }
            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                logError("DTBAdCallback:onSuccess:");
                try {
                    String pricePointString = SDKUtilities.getPricePoint(dtbAdResponse);
                    Double pp = PricePointTable.pricePoints.get(pricePointString);
                    placementId = SDKUtilities.getBidInfo(dtbAdResponse);
                    double bidPrice = 0;
                    if(pp!=null){
                        // The price point is used when it is known and either the adapter is not
                        // valid or the price is above zero. Two traces: 0.5 gives a bid of 0.5. A
                        // price of 0 while isValid() is true keeps the bid at 0 and leaves adInfo
                        // as it was. An unknown price point string also gives 0.
                        if(!isValid() || !(0.0 >= pp)){
                            bidPrice = pp;
                            adInfo = adData;
                        }
                    }
                    onLoadedWithPrice(slotId,bidPrice);
                    // price is read back from adInfo.biddingPrice after onLoadedWithPrice. The
                    // creative id comes from the bid response.
                    price = adInfo.biddingPrice;
                    creativeId = dtbAdResponse.getCrid();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

}
