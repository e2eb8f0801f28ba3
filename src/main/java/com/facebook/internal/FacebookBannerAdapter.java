/*
 * Shows a Meta banner after a bidding step. load2 fetches a bid through FacebookBidFetcher and
 * keeps the BidWithNotification only if its price divided by 100 meets the eCPM floor in adInfo.
 * onLoad then calls loadBanner, which builds a hidden container inside bannerLayout, creates an
 * AdView, attaches the kept bid payload and loads it. onShowStart aligns the container and sends a
 * win notice when a location is given. notifyNotified sends a loss notice unless a load is
 * pending. bidNotification is shared by the fetch callback, the banner load and the thread-pool
 * notice task.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.biddingkit.gen.BidWithNotification;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.internal.plugin.R;
import com.calbetor.lib.base.ThreadPool;

/**
 * meta ad
 */
public class FacebookBannerAdapter extends BaseBannerAdapter {
    /**
     * Container that holds the AdView; it is added to bannerLayout once, starts GONE and is hidden
     * again by hide.
     */
    public RelativeLayout bannerLayout2;

    public FacebookBannerAdapter(Activity activity, RelativeLayout bannerLayout) {
        super(activity, bannerLayout);
        this.bannerLayout = bannerLayout;
    }

    public AdView.AdViewLoadConfigBuilder loadConfigBuilder;
    public AdView adView;
    /**
     * The raw bid price, which is divided by 100 wherever it is compared or reported.
     */
    public double bidPrice;
    /**
     * 预加载广告
     */
    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback callback) {
        if(tryLoad(adInfo, callback)) return;
        // Returns silently, without a failure notice.
        if (activity == null || TextUtils.isEmpty(adInfo.getAdId())) {
            return;
        }
        loadBanner();
    }

    @Override
    public void hide() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerLayout2 != null) {
                    bannerLayout2.setVisibility(View.GONE);
                }
            }
        });
    }

    public final void loadBanner() {
        // The container is built only on the first call and reused after that.
        if(bannerLayout2 == null) {
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            // 50 dp in pixels, so a density of 2.0 gives 100 px; the default width of -1 is
            // MATCH_PARENT.
            int bannerHeight = (int) (displayMetrics.density * 50f);
            RelativeLayout.LayoutParams lp;
            if(AdRemoteConfig.sdkConfig.useCustomBannerSize()){
                float width = activity.getResources().getDimension(R.dimen.banner_size_width);
                float height = activity.getResources().getDimension(R.dimen.banner_size_height);
                lp = new RelativeLayout.LayoutParams((int) width, (int) height);
            }else {
                lp = new RelativeLayout.LayoutParams(-1, bannerHeight);
            }
            bannerLayout2 = new RelativeLayout(activity);
            bannerLayout2.setLayoutParams(lp);
            bannerLayout2.setVisibility(View.GONE);
            bannerLayout.addView(bannerLayout2);
        }
        // An empty id fails only after the container exists, so hide and alignment still have a
        // view to work on.
        if(TextUtils.isEmpty(getAdId())){
            notifyFailed();
            return;
        }
        // The old banner is removed and destroyed before a new AdView takes its place.
        bannerLayout2.removeAllViews();
        if(adView != null){
            adView.destroy();
        }
        adView = new AdView(activity, getAdId(), AdSize.BANNER_HEIGHT_50);
        bannerLayout2.addView(adView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        // Configure the load config and load the ad
        loadConfigBuilder = adView.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                logWithTag(AdView.class.getName(), adError.getErrorCode(),adError.getErrorMessage());
                // notifyNotified sends a loss notice first, unless a load is pending, and then the
                // failure is reported.
                notifyNotified();
                notifyFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                notifyLoaded();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {
                reportOnce();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Loads with the bid payload only when load2 kept a bid; otherwise the ad loads without
        // one.
        if(bidNotification != null) {
            loadConfigBuilder.withBid(bidNotification.getPayload());
        }
        adView.loadAd(loadConfigBuilder.build());
    }

    @Override
    public void release() {
        super.release();
        if(adView != null){
            adView.destroy();
        }
        adView = null;
        // Release also drops the callback.
        callback = null;
    }

    /**
     * Set by load2 when the bid meets the floor. A loss or a reported win clears it.
     */
    public BidWithNotification bidNotification = null;

    @Override
    public void load2(final AdInfoData adInfo, AdLoadListener2 listener) {
        // A pending load, null info or empty id ends at once with onFinished.
        if (pending || adInfo == null || TextUtils.isEmpty(adInfo.getAdId())) {
            listener.onFinished(this);
            return;
        }
        startPending();
        this.listener = listener;
        this.adInfo = adInfo;

        FacebookBidFetcher.fetchBid(activity,adInfo.getAdId(), FacebookAdBidFormat.BANNER_HEIGHT_50, new FacebookBidFetcher.BidFetchListener() {

            @Override
            public void onBidReady(String placementId , BidWithNotification notification) {
                bidPrice = notification.getPrice();
                bidNotification = notification;
                // For example, a price of 250 gives 2.5. With an eCPM of 3.0 the bid loses, is
                // cleared and reports no price; with 2.0 it reports a price of 2.5.
                if ((bidPrice / 100d) < adInfo.getEcpm()) {
                    notification.notifyLoss();
                    bidNotification = null;
                    onLoadedWithId(placementId);
                    return;
                }
                onLoadedWithPrice(placementId, (bidPrice / 100d));
            }

            @Override
            public void onBidError(String placementId, int errorCode, String errorMessage) {
                // A bid error is reported as a load without price, and then logged.
                onLoadedWithId(placementId);
                logWithTag(AdView.class.getName(),errorCode, errorMessage);
            }
        });
    }

    /**
     * The notice runs on the thread pool with a copy of the current bid. A win or a loss clears
     * the field.
     */
    public final void notifyBidResult(boolean success) {
        if (bidNotification != null) {
            final BidWithNotification notification1 = bidNotification;
            final boolean isSuccess1 = success;
            try{
                ThreadPool.addTask(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess1) {
                            notification1.notifyWin();
                        } else {
                            notification1.notifyLoss();
                        }
                        // Clears the field only if it still holds this notice, so a newer bid
                        // stored meanwhile is kept.
                        if (bidNotification == notification1) {
                            bidNotification = null;
                        }
                    }
                });
            }catch (Exception e){
                // A failure to queue the task is only printed, and the field keeps its bid.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onShowStart(final Object[] args) {
        super.onShowStart(args);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String location = "none";
                // Null or empty args mean "none" and no win notice; a null first element becomes
                // "null", which does send one.
                if (args != null && args.length > 0) {
                    location = String.valueOf(args[0]);
                }
                applyAlignment(activity, bannerLayout2, location);
                if(!"none".equals(location)){
                    notifyBidResult(true);
                }
            }
        });
    }

    @Override
    public void notifyNotified() {
        // While a load is pending, no loss notice is sent and ready is unchanged.
        if(pending){
            return;
        }
        notifyBidResult(false);
        ready = false;
    }
}
