/*
 * Loads a 320x50 BidMachine banner for a placement taken from the ad ID, with the configured eCPM
 * as price floor, and reports results to the base adapter. onLoad discards any previous view and
 * starts a new BannerView load. On success the listener stores the view, notifies loaded, attaches
 * it hidden at the bottom centre of bannerLayout and records the creative ID. onShowStart later
 * positions it, hide makes it gone, and release destroys it.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.calbetor.lib.base.Tools;

import io.bidmachine.PriceFloorParams;
import io.bidmachine.banner.BannerListener;
import io.bidmachine.banner.BannerRequest;
import io.bidmachine.banner.BannerSize;
import io.bidmachine.banner.BannerView;
import io.bidmachine.utils.BMError;

public class BidMachineBanner extends BaseBannerAdapter {

    /**
     * Set in onLoad and again by onAdLoaded; null before the first load and after release.
     */
    public BannerView bannerView;

    public BidMachineBanner(Activity activity, RelativeLayout relativeLayout) {
        super(activity, relativeLayout);
    }

    public BannerListener bannerListener = new BannerListener() {
        @Override
        public void onAdLoaded(BannerView bannerView) {
            logError("onAdLoaded:");
            BidMachineBanner.this.bannerView = bannerView;
            // notifyLoaded runs before the view is attached, so anything it triggers sees the view
            // not yet in bannerLayout.
            notifyLoaded();

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Tools.dp2px(activity, 320f), Tools.dp2px(activity, 50f));
            // Rules 12 and 14 are RelativeLayout's ALIGN_PARENT_BOTTOM and CENTER_HORIZONTAL.
            params.addRule(12);
            params.addRule(14);
            BidMachineBanner.this.bannerView.setLayoutParams(params);
            bannerLayout.addView(BidMachineBanner.this.bannerView);
            // Kept gone until onShowStart positions it.
            BidMachineBanner.this.bannerView.setVisibility(View.GONE);
            
            if (BidMachineBanner.this.bannerView.getAuctionResult() != null) {
                creativeId = BidMachineBanner.this.bannerView.getAuctionResult().getCreativeId();
            }
        }

        @Override
        public void onAdLoadFailed(BannerView bannerView, BMError bmError) {
            logError("onAdLoadFailed:" + bmError.toString());
            // Only error code 103 sets adInfo.valid before the failure is reported; other codes
            // leave it as it was.
            if (bmError.getCode() == 103) {
                adInfo.valid = true;
            }
            notifyFailed();
        }

        @Override
        public void onAdImpression(BannerView bannerView) {

        }

        @Override
        public void onAdExpired(BannerView bannerView) {

        }

        @Override
        public void onAdClicked(BannerView bannerView) {
            // Clicks are reported through reportOnce.
            reportOnce();
        }

        @Override
        public void onAdShowFailed(BannerView bannerView, BMError bmError) {

        }
    };
    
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
    public void onLoad(AdInfoData config, AdBidCallback callback) {
        // When tryLoad returns true, this call ends here.
        if (tryLoad(config, callback)) return;
        if (activity == null || TextUtils.isEmpty(config.getAdId())) return;

        // The previous view is removed and destroyed before a new one is loaded.
        if (bannerView != null) {
            this.bannerLayout.removeView(bannerView);
            this.bannerView.destroy();
            this.bannerView = null;
        }
        
        // The placement is element 1 of splitByDollar(2, ...) applied to adInfo's ID rather than
        // the config argument; an empty value fails the load at once.
        String bid = splitByDollar(2, adInfo.getAdId())[1];
        if (TextUtils.isEmpty(bid)) {
            notifyFailed();
            return;
        }
        
        // The price floor is the config's eCPM.
        PriceFloorParams priceFloorParams = new PriceFloorParams().addPriceFloor(config.getEcpm());
        BannerRequest request = new BannerRequest.Builder()
                .setSize(BannerSize.Size_320x50)
                .setPlacementId(bid)
                .setPriceFloorParams(priceFloorParams)
                .build();
        this.bannerView = new BannerView(activity);
        this.bannerView.setListener(bannerListener);
        this.bannerView.load(request);
    }
    
    @Override
    public void release() {
        super.release();
        if (bannerView != null)
        {
            this.bannerView.destroy();
            this.bannerView = null;
        }
    }

    @Override
    public void onShowStart(Object[] args) {
        super.onShowStart(args);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    // With no arguments the alignment key is "none"; otherwise it is the first
                    // argument's string form, so a null first argument gives "null".
                    String where = "none";
                    if (args != null && args.length > 0) {
                        where = String.valueOf(args[0]);
                    }
                    applyAlignment(activity, bannerView, where);
                } catch(Exception e) {
                    // Any exception from applyAlignment is reported as a failure.
                    notifyFailed();
                }
            }
        });
    }
}
