package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.calbetor.lib.base.LocalDataManger;
import com.calbetor.lib.base.Tools;

/**
 * Two banners are managed here: this MAX view adView inside container, and the BidMachine banner
 * fallbackBanner. updateVisibility() decides which one is visible.
 */
public class MaxBannerAdapter extends BaseBannerAdapter {

    public MaxAdView adView;
    public RelativeLayout container;
    public String adUnitId;
    public BidMachineBannerAdapter fallbackBanner;
    public String scene = null;
    public boolean showRequested = false;
    /**
     * Static, so the one-time bid in loadWithAmazonBid() is shared by every MaxBannerAdapter
     * instance in the process, not repeated per instance.
     */
    public static boolean amazonLoadPending = true;

    public final boolean adaptive = AdRemoteConfig.sdkConfig.isAdaptiveBannerEnabled();
    public final int adaptiveHeight;

    public MaxBannerAdapter(Activity activity, RelativeLayout layout) {
        super(activity, layout);
        adaptiveHeight = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
        fallbackBanner = new BidMachineBannerAdapter(activity, layout);
    }

    @Override
    public void hide() {
        showRequested = false;
        fallbackBanner.hide();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (container != null) {
                        container.setVisibility(View.GONE);
                    }

                } catch (Exception ignored) {
                }
            }
        });

    }

    /**
     * Fetches an Amazon bid only once before the first MAX banner load; later loads go straight to MAX.
     */
    public final void loadWithAmazonBid() {
        // Each path below ends in adView.loadAd(), so a MAX load always follows, with or without a bid.
        if (!amazonLoadPending || TextUtils.isEmpty(AdRemoteConfig.applovinApsBanner) || TextUtils.isEmpty(AdRemoteConfig.applovinApsKey) || !AdRegistration.isInitialized()) {
            adView.loadAd();
            return;
        }

        // Cleared before the request starts, so a second call made while the bid is pending goes
        // straight to MAX.
        amazonLoadPending = false;

        final AppLovinSdkUtils.Size finalSize;

        if (AppLovinSdkUtils.isTablet(activity)) {
            finalSize = MaxAdFormat.LEADER.getSize();
        } else {
            finalSize = MaxAdFormat.BANNER.getSize();
        }

        DTBAdNetworkInfo networkInfo = new DTBAdNetworkInfo(DTBAdNetwork.MAX);
        DTBAdRequest adLoader = new DTBAdRequest(networkInfo);
        adLoader.setSizes(new DTBAdSize(finalSize.getWidth(), finalSize.getHeight(), AdRemoteConfig.applovinApsBanner));

        adLoader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {
                // The bid result is attached as a local extra whether it succeeded or failed, then
                // MAX loads.
                adView.setLocalExtraParameter("amazon_ad_error", adError);
                adView.loadAd();
            }

            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                adView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                adView.loadAd();
            }
        });

    }

    /**
     * showRequested is set by onShowStart and cleared by hide(). Without a pending show request
     * the banner stays hidden.
     */
    public void updateVisibility() {
        if (!showRequested) {
            hide();
            return;
        }

        // If the fallback banner is ready, this view is hidden and the fallback is shown with the
        // scene. Otherwise the fallback is hidden and this view shown.
        if (fallbackBanner.isBannerReady()) {
            showMaxBanner(false);
            fallbackBanner.loadBanner(scene);
        } else {
            fallbackBanner.hide();
            showMaxBanner(true);
        }
    }

    @Override
    public double getPrice2() {
        // The value comes from the fallback whenever it is ready, matching which banner
        // updateVisibility() shows.
        if (fallbackBanner.isBannerReady()) {
            return fallbackBanner.getPrice2();
        }

        return super.getPrice2();
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback callback) {
        // tryLoad may flip pendingRefresh. If it did, pendingRefresh is forced to false, so this
        // call never leaves it true unless it was already true.
        boolean oldPendingRefresh = pendingRefresh;
        boolean shouldLoad = tryLoad(adInfo, callback);

        // No new load is needed and a unit id is known, so the existing state is reported again.
        if (!shouldLoad && activity != null && !TextUtils.isEmpty(adUnitId)) {
            markExpired();

            if (isReady2()) {
                notifyLoaded();
            }
            return;
        }

        if (oldPendingRefresh != pendingRefresh) {
            pendingRefresh = false;
        }
    }

    @Override
    public void release() {
        super.release();
        try {
            if (adView != null) {
                adView.destroy();
                // Nulled so the next load2 builds a fresh view. The container is kept.
                adView = null;
            }
        } catch (Exception ignored) {

        }

        fallbackBanner.release();
    }

    @Override
    public void load2(AdInfoData adInfo, AdLoadListener2 callback) {

        // The order of checks matters: pending fails, isValid() reports as loaded, and a missing
        // id fails, all before any state is changed.
        if (pending) {
            callback.onFinished(this);
            return;
        }

        if (isValid()) {
            callback.onLoaded(this);
            return;
        }

        if (adInfo == null || TextUtils.isEmpty(adInfo.getAdId())) {
            callback.onFinished(this);
            return;
        }

        this.listener = callback;
        this.adInfo = adInfo;

        startPending();

        ready = false;

        // The unit id is the second element. When it is empty, onLoadedWithId is called and no
        // view is built.
        adUnitId = splitByDollar(2, adInfo.getAdId())[1];

        if (TextUtils.isEmpty(adUnitId)) {
            onLoadedWithId(adUnitId);
            return;
        }

        if (container == null) {
            container = new RelativeLayout(activity);
            // Width is the shorter window side, so the container fits in both orientations.
            int w = Math.min(Tools.getWindowSize(activity).width, Tools.getWindowSize(activity).height);
            // The height is the adaptive height in dp when adaptive is true, otherwise a fixed 50 dp.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, Tools.dp2px(activity, adaptive ? adaptiveHeight : 50));
            container.setLayoutParams(params);
            container.setVisibility(View.GONE);
            bannerLayout.addView(container);
        }

        if (adView == null) {
            // Without the SDK or an activity the view cannot be constructed, so the load fails.
            if (AppLovinMediation.getSdk() == null) {
                callback.onFinished(this);
                return;
            }

            if (activity == null) {
                callback.onFinished(this);
                return;
            }

            // The view is created once and reused. Later calls only reapply params, extras and the
            // listener.
            adView = new MaxAdView(adUnitId, AppLovinMediation.getSdk(), activity);
            container.removeAllViews();
            container.addView(adView);
        }

        if (adaptive) {
            // adaptiveHeight is in dp and is converted to pixels here, e.g. 50 dp at density 3 gives 150 px.
            final int heightPx = AppLovinSdkUtils.dpToPx(activity, adaptiveHeight);
            adView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightPx));
            adView.setExtraParameter( "adaptive_banner", "true" );
        } else {
            adView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        // This stops the SDK from retrying on its own, so each failure reaches onAdLoadFailed.
        adView.setExtraParameter("disable_auto_retries", "true");
        adView.setExtraParameter("uid2_token", LocalDataManger.getInstance().getUid2Token());

        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // Revenue is scaled by 1000, e.g. 0.0015 becomes 1.5, the same scale passed to
                // fallbackBanner.requestBanner().
                onLoadedWithPrice(getAdId(), ad.getRevenue() * 1000);
                price = MaxBannerAdapter.this.adInfo.biddingPrice;
                extraInfo = ad.getNetworkName();

                logError("onAdLoaded:mSubChannel=" + extraInfo);

                // When AppLovinMediation.bannerCount exceeds 1, refreshing is left to this code rather than to MAX.
                if (AppLovinMediation.bannerCount > 1) {
                    adView.stopAutoRefresh();
                }

                // Both outcomes mark the load as done (notifyLoaded) and then choose the visible
                // banner.
                fallbackBanner.requestBanner(ad.getRevenue() * 1000, new FallbackLoadCallback() {
                    @Override
                    public void onSuccess() {
                        notifyLoaded();
                        updateVisibility();
                    }

                    @Override
                    public void onFailure() {
                        notifyLoaded();
                        updateVisibility();
                    }
                });

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                logError("onAdLoadFailed:" + error.getCode() + ",msg=" + error.getMessage());
                onLoadedWithId(getAdId());

                if (AppLovinMediation.bannerCount > 1) {
                    adView.stopAutoRefresh();
                }

                // A failure passes 0. If the fallback still succeeds, ready is set and
                // updateVisibility() runs; otherwise the MAX error is reported.
                fallbackBanner.requestBanner(0, new FallbackLoadCallback() {
                    @Override
                    public void onSuccess() {
                        ready = true;
                        updateVisibility();
                    }

                    @Override
                    public void onFailure() {
                        notifyFailed();

                        logWithTag(MaxAdView.class.getName(), error.getCode(), error.getMessage());
                    }
                });
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {
                reportOnce();
            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });

        // The bid and load start last, after the listener and extras are in place.
        loadWithAmazonBid();
    }

    public void showMaxBanner(boolean needShow) {

        if (needShow) {
            // The base show call runs before the visibility change is posted.
            super.onShowStart((Object[]) null);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {

                    if (!needShow) {
                        container.setVisibility(View.GONE);
                        return;
                    }

                    applyAlignment(activity, container, scene);
                } catch (Exception e) {
                    // Any failure while showing is reported through notifyFailed().
                    notifyFailed();
                }
            }
        });

    }

    @Override
    public void setReady(boolean ready) {
        // The ready flag is only stored when AppLovinMediation.bannerCount exceeds 1.
        if (AppLovinMediation.bannerCount > 1) {
            this.ready = ready;
        }
    }

    @Override
    public void onShowStart(Object[] args) {
        showRequested = true;

        try {
            // The scene is the first argument as text, or "none" when no argument is given.
            scene = (args != null && args.length > 0) ? String.valueOf(args[0]) : "none";
        } catch (Exception ignored) {

        }

        updateVisibility();
    }

    @Override
    public void onTick() {
        super.onTick();

        fallbackBanner.onTick();
    }
}
