/*
 * Loads a Mintegral banner for a placement taken from the ad ID and reports results to the base
 * adapter. Unlike the BidMachine adapter, onLoad creates the view, attaches it hidden at the
 * bottom centre of bannerLayout, and only then loads it. The listener notifies success or failure.
 * onShowStart positions the view, hide makes it gone, pause and resume are forwarded, and release
 * frees it.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.calbetor.lib.base.Tools;

public class MintegralBanner extends BaseBannerAdapter {

    public MBBannerView bannerView;

    public MintegralBanner(Activity activity, RelativeLayout relativeLayout) {
        super(activity, relativeLayout);
    }

    public BannerAdListener bannerListener = new BannerAdListener() {
        @Override
        public void onLoadSuccessed(MBridgeIds mBridgeIds) {
            // creativeId takes the view's request ID after loaded has been notified.
            notifyLoaded();
            if (bannerView != null) {
              creativeId = bannerView.getRequestId();
            }
        }

        @Override
        public void onLoadFailed(MBridgeIds mBridgeIds, String s) {
            // A message containing EXCEPTION_RETURN_EMPTY sets adInfo.valid before the failure is
            // reported.
            if (s.contains("EXCEPTION_RETURN_EMPTY")) {
                adInfo.valid = true;
            }
            notifyFailed();
        }

        @Override
        public void onLogImpression(MBridgeIds mBridgeIds) {
        }

        @Override
        public void onClick(MBridgeIds mBridgeIds) {
            // Clicks are reported through reportOnce.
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
        
        // The previous view is removed and released before a new one is built.
        if (bannerView != null) {
            this.bannerLayout.removeView(bannerView);
            this.bannerView.release();
            this.bannerView = null;
        }
        
        // The placement is element 2 of splitByDollar(3, ...) applied to adInfo's ID; an empty
        // value fails the load at once.
        String placeID = splitByDollar(3, adInfo.getAdId())[2];
        if (TextUtils.isEmpty(placeID)) {
            notifyFailed();
            return;
        }

        this.bannerView = new MBBannerView(activity);
        this.bannerView.init(new BannerSize(3, 0, 0), null, placeID);
        // The banner shows no close button of its own.
        this.bannerView.setAllowShowCloseBtn(false);
        this.bannerView.setRefreshTime(0);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Tools.dp2px(activity, 320f), Tools.dp2px(activity, 50f));
        // Rules 12 and 14 are RelativeLayout's ALIGN_PARENT_BOTTOM and CENTER_HORIZONTAL.
        params.addRule(12);
        params.addRule(14);
        this.bannerView.setLayoutParams(params);
        bannerLayout.addView(this.bannerView);
        // Kept gone until onShowStart positions it.
        this.bannerView.setVisibility(View.GONE);

        // The listener is attached just before load, after the view is already in the layout.
        this.bannerView.setBannerAdListener(bannerListener);
        this.bannerView.load();
    }
    
    @Override
    public void release() {
        super.release();
        if (bannerView != null)
        {
            this.bannerView.release();
            this.bannerView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded only while a view exists.
        if (bannerView != null) bannerView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) bannerView.onResume();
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
                    // argument's string form.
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
