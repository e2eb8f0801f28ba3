/*
 * Loads an AdMob banner into bannerLayout and positions it when it is shown. onLoad discards any
 * previous AdView, builds a new one sized either adaptively or from the screen's short side in dp,
 * adds it hidden and posts the request to the UI thread. Its listener reports load, failure and
 * clicks back through the base class. The other methods act on whichever adView is current and do
 * nothing when it is null.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

public class AdMobBannerProvider extends BaseBannerAdapter {

    /**
     * Replaced by each onLoad that passes its checks, and cleared if building the view throws.
     */
    public AdView adView;
    public boolean adaptiveBanner = false;

    public AdMobBannerProvider(Activity activity, RelativeLayout layout) {
        super(activity, layout);
        // Read once from remote config when the provider is constructed.
        adaptiveBanner = AdRemoteConfig.sdkConfig.isAdaptiveBannerEnabled();
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback loadCallback) {

        // When tryLoad returns true the call ends here and no view is built.
        if (tryLoad(adInfo, loadCallback)) {
            return;
        }

        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(adInfo.getAdId())) {
            return;
        }

        Display display = activity.getWindowManager().getDefaultDisplay();
        float density = activity.getResources().getDisplayMetrics().density;
        int width = display.getWidth();
        int height = display.getHeight();
        // Converts pixels to dp and keeps the shorter side: a 1080x2340 screen at density 2.75
        // gives 392x850 dp, so width becomes 392.
        width = (int) (width / density);
        height = (int) (height / density);
        width = Math.min(width, height);
        // The old banner is detached and destroyed first, so the layout never holds two banners.
        if(adView!=null){
            adView.setVisibility(View.GONE);
            bannerLayout.removeView(adView);
            adView.destroy();
            adView = null;
        }
        try {
            adView = new AdView(activity);
            adView.setAdUnitId(getAdId());
            // Adaptive sizing wins when it is enabled; otherwise FULL_BANNER, which is 468 dp
            // wide, needs a short side over 468, so a width of 392 gives BANNER.
            if(adaptiveBanner){
                adView.setAdSize(createAdaptiveSize());
            }else if (width > 468) {
                adView.setAdSize(AdSize.FULL_BANNER);
            } else {
                adView.setAdSize(AdSize.BANNER);
            }
            adView.setVisibility(View.GONE);
            bannerLayout.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Load is signalled before the response id is read, so a swallowed failure
                    // while reading it cannot block the signal.
                    notifyLoaded();
                    try {
                        ResponseInfo responseInfo = adView.getResponseInfo();
                        creativeId = responseInfo.getResponseId();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Only a no-fill error sets adInfo.valid; every error is still logged and
                    // reported as a failure.
                    if (AdRequest.ERROR_CODE_NO_FILL == loadAdError.getCode()) {
                        adInfo.valid = true;
                    }
                    logWithTag(AdView.class.getName(), loadAdError.getCode(), loadAdError.getMessage());
                    notifyFailed();
                }

                @Override
                public void onAdClicked() {
                    reportOnce();
                }
            });
            runOnUiThread(() -> adView.loadAd(AdMobProvider.buildAdRequest()));
        } catch (Exception e) {
            // A throw while building the view leaves the field null, so later calls skip it.
            adView = null;
        }
    }

    public final AdSize createAdaptiveSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Screen width in dp, truncated: 1080 px at density 2.75 gives 392.
        int density = (int) (outMetrics.widthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, density);
    }

    @Override
    public void release() {
        // Keeps the reference and leaves the view in the layout, so a later onLoad still detaches
        // it.
        if (adView != null) {
            adView.setVisibility(View.GONE);
            adView.destroy();
        }
    }

    @Override
    public void pauseAd() {
        if(adView!=null) {
            adView.pause();
        }
    }

    @Override
    public void resumeAd() {
        if(adView!=null) {
            adView.resume();
        }
    }

    @Override
    public void hide() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onShowStart(Object[] args) {
        super.onShowStart(args);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without arguments the position is "none"; otherwise it is the first argument
                // turned into a string.
                String position = "none";
                if (args != null && args.length > 0) {
                    position = String.valueOf(args[0]);
                }
                applyAlignment(activity, adView, position);
            }
        });
    }
}
