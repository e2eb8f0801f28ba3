/*
 * Loads a Google Mobile Ads banner into a RelativeLayout container, which it adds once to the
 * inherited bannerLayout. load2 answers at once when a load is pending or an ad is valid.
 * Otherwise it builds the AdView on first use, registers its listener and posts loadAd on the UI
 * thread. The listener reports success through onLoadedWithPrice and notifyLoaded, and failure
 * through onLoadedWithId; paid events set price and call reportResult. onShowStart aligns the
 * container and view by scene, hide hides only the container, and the pause, resume and release
 * hooks act on the AdView.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.calbetor.lib.base.Tools;

public class GoogleBannerAdapter extends BaseBannerAdapter {

    /**
     * Built once in load2 and reused by later loads; set back to null if building throws.
     */
    public AdView adView;

    /**
     * Read by the field initializer, so AdRemoteConfig.sdkConfig must be set before an adapter is
     * constructed. It chooses getAdaptiveSize over the fixed sizes in load2.
     */
    public boolean adaptive = AdRemoteConfig.sdkConfig.isAdaptiveBannerEnabled();

    /**
     * Created in load2 with its own size and starting GONE; hide sets it GONE again.
     */
    public RelativeLayout container;

    public GoogleBannerAdapter(Activity activity, RelativeLayout adContainer) {
        super(activity, adContainer);
    }


    /**
     * Screen width in pixels is converted to dp, e.g. 1080 px at density 2.7 gives 400 dp.
     */
    private AdSize getAdaptiveSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int widthPixels = outMetrics.widthPixels;

        float density = outMetrics.density;

        int adWidthPixels = widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        // Anchored adaptive size for the current orientation across the full screen width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    @Override
    public void hide() {
        // View visibility is changed on the UI thread, as Android requires.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (container != null) {
                    container.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback callback) {
        // onLoad reports a result itself only when tryLoad declines and an activity and ad id
        // exist.
        boolean shouldLoad = tryLoad(adInfo, callback);

        if (!shouldLoad && activity != null && !TextUtils.isEmpty(adInfo.getAdId())) {
            // When tryLoad returned false, loadType == 1 reports a load and any other value a
            // failure.
            if (loadType == 1) {
                notifyLoaded();
            } else {
                notifyFailed();
            }
        }
    }

    
    @Override
    public void release() {
        // The view is hidden before destroy so nothing stays on screen.
        if (adView != null) {
            adView.setVisibility(View.GONE);
            adView.destroy();
        }
    }

    @Override
    public void pauseAd() {
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void resumeAd() {
        // Overrides AdComponent.resumeAd, which would release the ad; the banner is resumed
        // instead.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void load2(AdInfoData adInfo, AdLoadListener2 callback) {
        // Same check order as MaxBannerAdapter: pending, isValid(), then the ad id.
        if (pending){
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

        // listener and adInfo are stored before startPending. Resetting ready and price to -1
        // marks that no bid is known yet.
        this.listener = callback;
        this.adInfo = adInfo;

        startPending();
        ready = false;
        price = -1;

        try {
            
            // The container, view, size and listener are set up only on the first call; later
            // calls reuse them.
            if (adView == null) {

                Display display = activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
                // density is used here. For example, 1080x2340 px at 2.75 gives 392x850, so
                // min is 392.
                float density = outMetrics.density;

                int width = (int) (display.getWidth() / density);
                int height = (int) (display.getHeight() / density);

                int min = Math.min(width, height);

                if (container == null) {
                    container = new RelativeLayout(activity);
                    // The container is as wide as the shorter window side in pixels.
                    int w = Math.min(Tools.getWindowSize(activity).width, Tools.getWindowSize(activity).height);
                    // This is the adaptive height for the shorter side, at least 50, converted
                    // with density, plus 5 dp padding.
                    int h = AdSize.getLandscapeAnchoredAdaptiveBannerAdSize(activity, min).getHeight();
                    h = (int) (Math.max(h, 50) * density);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h + Tools.dp2px(activity, 5));
                    container.setLayoutParams(params);
                    container.setVisibility(View.GONE);
                    bannerLayout.addView(container);
                }

                adView = new AdView(activity);
                adView.setAdUnitId(adInfo.getAdId());

                if(adaptive){
                    adView.setAdSize(getAdaptiveSize());
                }else {
                    // Wider than 468 uses FULL_BANNER; 392 in the example gets BANNER.
                    if (min > 468) {
                        adView.setAdSize(AdSize.FULL_BANNER);
                    } else {
                        adView.setAdSize(AdSize.BANNER);
                    }
                }

                // The view fills the container's width and is centred in it.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                // Clearing first leaves this AdView as the container's only child.
                container.removeAllViews();
                adView.setLayoutParams(layoutParams);
                container.addView(adView);

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // price is normally still -1 here, since load2 reset it and the paid event
                        // that sets it comes later.
                        onLoadedWithPrice(adInfo.getAdId(), price);
                        notifyLoaded();

                        // The paid listener is registered after each load.
                        adView.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                // Micros divided by 1000 give the value ×1000, e.g. 1,500,000
                                // micros become 1500.0.
                                adInfo.biddingPrice = adValue.getValueMicros() / 1000.0;
                                price = adInfo.biddingPrice;
                                // The bid is reported only after the paid event has set
                                // adInfo.biddingPrice and price.
                                reportResult();
                            }
                        });

                        if(adView.getResponseInfo() != null){
                            // For custom events the sub-channel is the instance name,
                            // lowercased, up to its first underscore: "Vendor_Banner" gives
                            // "vendor" (AdMobMediation.getSourceName).
                            String sourceName = AdMobMediation.getSourceName(adView.getResponseInfo());
                            if (sourceName != null) {
                                extraInfo = sourceName;
                            }
                        }

                        logError("onAdLoaded:subChannel=" + extraInfo);
                    }

                    @Override
                    public void onAdClicked() {
                        // A click goes through reportOnce.
                        reportOnce();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        logError("onAdFailedToLoad:" + error);

                        // A failure reports through onLoadedWithId with no price.
                        onLoadedWithId(adInfo.getAdId());

                        logWithTag(AdView.class.getName(), error.getCode(), error.getMessage());
                    }
                });


            }

            // The load is posted on every call, including when the view is reused.
            runOnUiThread(() -> {
                logError("loadAd");
                // The request is built for the banner format, and loadAd is called on the UI
                // thread.
                adView.loadAd(AdMobMediation.buildAdRequest(AdTypeUtils.AdType.ETBanner));
            });

        } catch (Exception ex) {
            // Clearing adView makes the next call rebuild the view.
            adView = null;
        }
    }

    @Override
    public void onShowStart(Object[] args) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The scene is the first argument as a string, or "none" when there are no
                // arguments.
                String scene = (args != null && args.length > 0) ? String.valueOf(args[0]) : "none";

                applyAlignment(activity, container, scene);
                // Both the container and the ad view are passed with the same scene.
                applyAlignment(activity, adView, scene);
            }
        });

    }

}
