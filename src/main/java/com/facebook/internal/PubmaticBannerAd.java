/*
 * A banner ad served through the PubMatic OpenWrap SDK. Each load that isn't served from cache
 * creates a hidden container in the host layout once, replaces any earlier banner view with a new
 * one, configures it from the three fields of the ad unit id, pauses auto-refresh and loads it.
 * Listener callbacks become onLoaded, onFailed and onClicked on the base ad, and the creative id
 * is recorded on success. show and hideBanner act on the container on the UI thread, and destroy
 * releases the current banner view.
 */
package com.facebook.internal;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.AdView;
import com.facebook.internal.plugin.R;
import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;

public class PubmaticBannerAd extends BannerAdBase {
    /**
     * Replaced on every load, after the previous view is destroyed.
     */
    public POBBannerView bannerView;
    /**
     * Created once, sized from the banner dimension resources, and starts as GONE. hideBanner sets
     * it back to GONE.
     */
    public RelativeLayout container;

    public PubmaticBannerAd(Activity activity, RelativeLayout layout) {
        super(activity, layout);
    }

    @Override
    public void loadAd(AdConfig config, AdLoadOptions options) {
        if (!tryLoadCached(config, options)) {
            if (activity != null) {
                if (container == null) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)activity.getResources().getDimension(R.dimen.banner_size_width), (int)activity.getResources().getDimension(R.dimen.banner_size_height));
                    container = new RelativeLayout(activity);
                    container.setLayoutParams(params);
                    container.setVisibility(View.GONE);
                    layout.addView(container);
                }
                if (bannerView != null) {
                    bannerView.destroy();
                    bannerView = null;
                }
                // Reads the stored config rather than the config argument. Field 0 is the
                // publisher, field 1 the profile and field 2 the ad unit.
                String[] params = parseParams(3, this.config.getAdUnitId());
                String publisher = params[0];
                // profile stays -1 when the second field is not an integer, for example "abc",
                // because the exception is swallowed.
                int profile = -1;
                try {
                    profile = Integer.valueOf(params[1]);
                }catch (Exception e){}
                String adUnit = params[2];

                bannerView = new POBBannerView(activity);
                // Clearing the container first leaves the new banner view as its only child.
                container.removeAllViews();
                container.addView(bannerView);
                ((RelativeLayout.LayoutParams)bannerView.getLayoutParams()).addRule(
                        RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                // The ad size is fixed at 320x50, whatever the container's dimension resources
                // are.
                bannerView.init(publisher, profile, adUnit, POBAdSize.BANNER_SIZE_320x50);

                bannerView.setListener(bannerListener);
                // Auto-refresh is paused so the SDK does not refresh on its own; new ads come only
                // through loadAd.
                bannerView.pauseAutoRefresh();
                bannerView.loadAd();
            }
        }
    }

    public POBBannerView.POBBannerViewListener bannerListener = new POBBannerView.POBBannerViewListener() {
        @Override
        public void onAdReceived(POBBannerView openWrapBannerView) {
            notifyAdLoaded(PubmaticBannerAd.this);
            // The creative id is read after onLoaded. Any failure to read it is ignored, so the
            // load still counts.
            try {
                setCreativeId(PubmaticBannerAd.this, openWrapBannerView.getBid().getCreativeId());
            }catch (Exception e){}
        }

        @Override
        public void onAdFailed(POBBannerView openWrapBannerView, POBError openWrapSDKError) {
            // Error code 1002 also marks the shared config as failed. Every error is reported with
            // the AdView class name as its source.
            if (openWrapSDKError.getErrorCode() == 1002) {
                getAdRequest(PubmaticBannerAd.this).failed = true;
            }
            reportError(PubmaticBannerAd.this, AdView.class.getName(), openWrapSDKError.getErrorCode(), openWrapSDKError.getErrorMessage());
            notifyAdFailed(PubmaticBannerAd.this);
        }

        @Override
        public void onAppLeaving(POBBannerView openWrapBannerView) {
            // Leaving the app is counted as a click.
            notifyAppLeaving(PubmaticBannerAd.this);
        }

        @Override
        public void onAdOpened(POBBannerView openWrapBannerView) {

        }

        @Override
        public void onAdClosed(POBBannerView openWrapBannerView) {

        }
    };

    @Override
    public void destroy() {
        // Only the banner view is destroyed here; the container stays in the host layout.
        if(bannerView!=null) {
            bannerView.destroy();
        }
        super.destroy();
    }

    @Override
    public void hideBanner() {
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
    public void show(Object[] args) {
        super.show(args);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first show argument, if there is one, names the placement; otherwise it is
                // "none".
                String placement = "none";
                if (args != null && args.length > 0) {
                    placement = String.valueOf(args[0]);
                }
                showBanner(activity, container, placement);
            }
        });
    }

    public static void notifyAdLoaded(PubmaticBannerAd ad) {
        ad.onLoaded();
    }

    public static void notifyAdFailed(PubmaticBannerAd ad) {
        ad.onFailed();
    }

    public static void notifyAppLeaving(PubmaticBannerAd ad) {
        ad.onClicked();
    }

    public static String setCreativeId(PubmaticBannerAd ad, String creativeId) {
        ad.creativeId = creativeId;
        return creativeId;
    }

    public static AdConfig getAdRequest(PubmaticBannerAd ad) {
        return ad.config;
    }

    public static void reportError(PubmaticBannerAd ad, String source, int code, String message) {
        ad.reportLoadError(source, code, message);
    }

    public static RelativeLayout getContainer(PubmaticBannerAd ad) {
        return ad.container;
    }
}
