/*
 * Provides a 320x50 InMobi banner whose real work happens in load2. load2 exits early when a
 * request is pending or the adapter is already valid. Otherwise it replaces any previous banner,
 * parses the placement id to a long, and starts a load with auto-refresh and animation turned off.
 * bannerListener reports the bid price and calls notifyLoaded on success, or reports only the
 * placement id on failure. onLoad only reads loadType: 1 means loaded, anything else means failed.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.calbetor.lib.base.Tools;

import java.util.Map;

public class InMobiBannerAdapter extends BaseBannerAdapter {

    public InMobiBanner bannerView;
    public String placementId;

    public InMobiBannerAdapter(Activity activity, RelativeLayout bannerLayout) {
        super(activity, bannerLayout);
    }

    @Override
    public void notifyNotified() {
        if (pending)
            return;
        ready = false;
        // Resetting loadType to 0 means onLoad reports failure until loadType becomes 1 again.
        loadType = 0;
    }

    @Override
    public void onShowStart(Object[] tag) {
        super.onShowStart(tag);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String alignment = "none";
                try {
                    if (tag != null) {
                        if (tag.length > 0) {
                            alignment = String.valueOf(tag[0]);
                        }
                    }
                    // The alignment defaults to "none" when tag is null or empty. An exception
                    // while applying it turns into notifyFailed.
                    applyAlignment(activity, bannerView, alignment);
                } catch (Exception e) {
                    notifyFailed();
                }
            }
        });
    }

    @Override
    public void hide() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerView != null)
                    bannerView.setVisibility(View.GONE);
            }
        });
    }

    public BannerAdEventListener bannerListener = new BannerAdEventListener() {
        @Override
        public void onAdLoadSucceeded(InMobiBanner inMobiBanner, AdMetaInfo info) {
            logError("onAdLoadSucceeded:");
            // The InMobi bid is passed to onLoadedWithPrice first. price is then copied from
            // adInfo.biddingPrice, and only after that is the load announced.
            onLoadedWithPrice(placementId, info.getBid());
            price = adInfo.biddingPrice;
            notifyLoaded();
        }

        @Override
        public void onAdLoadFailed(InMobiBanner inMobiBanner, final InMobiAdRequestStatus status) {
            logError("onAdLoadFailed:" + status.getStatusCode() +","+ status.getMessage());
            // A failed load reports the placement id with no price.
            onLoadedWithId(placementId);
        }

        @Override
        public void onAdFetchSuccessful(InMobiBanner inMobiBanner, AdMetaInfo info) {

        }

        @Override
        public void onAdFetchFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus status) {

        }

        @Override
        public void onAdDisplayed(InMobiBanner inMobiBanner) {

        }

        @Override
        public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
            reportOnce();

        }

        @Override
        public void onAdDismissed(InMobiBanner inMobiBanner) {

        }
    };

    @Override
    public void load2(final AdInfoData adData, AdLoadListener2 adLoadListener2) {
        if(pending){
            adLoadListener2.onFinished(this);
            return;
        }
        // An adapter that is already valid answers onLoaded at once, without a new request.
        if (isValid()) {
            adLoadListener2.onLoaded(this);
            return;
        }
        if(adData==null || TextUtils.isEmpty(adData.getAdId())){
            adLoadListener2.onFinished(this);
            return;
        }
        // Any earlier banner is removed and destroyed before the next one is built.
        if(bannerView!=null){
            bannerLayout.removeView(bannerView);
            bannerView.destroy();
            bannerView = null;
        }
        listener = adLoadListener2;
        adInfo = adData;
        startPending();
        ready = false;

        String[] idArray = splitByDollar(2,adInfo.getAdId());

        placementId = idArray[1];

        // A missing placement id, or an InMobi SDK that has not been initialized, fails the load
        // before any view is created.
        if(TextUtils.isEmpty(placementId) || !InMobiSdk.isSDKInitialized()){
            notifyFailed();
            return;
        }
        // If the placement id is not numeric, the parse error is printed and the banner is still
        // created with id 0.
        long pid = 0;
        try {
            pid = Long.parseLong(placementId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        bannerView = new InMobiBanner(activity, pid);
        bannerView.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
        // With auto-refresh off, each new ad comes only from a call to load2.
        bannerView.setEnableAutoRefresh(false);
        bannerView.setListener(bannerListener);

        RelativeLayout.LayoutParams queryParam = new RelativeLayout.LayoutParams(Tools.dp2px(activity, 320), Tools.dp2px(activity, 50));
        queryParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        queryParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerView.setLayoutParams(queryParam);

        bannerLayout.addView(bannerView);
        // The banner sits in the layout hidden until a show positions it.
        bannerView.setVisibility(View.GONE);

        bannerView.load();
    }

    @Override
    public void onLoad(AdInfoData adData, AdBidCallback adLoadCallback2) {

        if (tryLoad(adData, adLoadCallback2))
            return;

        if (activity == null || TextUtils.isEmpty(adData.getAdId())) {
            return;
        }

        // loadType 1 is the only value that reports loaded. Any other value fails.
        if (loadType == 1) {
            notifyLoaded();
        } else {
            notifyFailed();
        }
    }

    @Override
    public void release() {
        super.release();
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }
}
