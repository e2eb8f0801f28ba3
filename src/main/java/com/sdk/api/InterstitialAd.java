/*
 * Loads one interstitial ad into a CommonAdView and later hands that view to InterstitialActivity
 * for display. loadAd copies the placement id, request mode, video Wi-Fi flag and banner flag into
 * a new view, so setters called after loadAd only affect the next load. The view's load callback
 * stores the result in adView and forwards success or failure to the InterstitialAdListener.
 * showAd consumes adView, so each successful load supports one show, and isReady stays false until
 * the next load completes.
 */
package com.sdk.api;

import android.content.Context;

import com.sdk.imp.InterstitialActivity;
import com.sdk.utils.MainThread;

public class InterstitialAd {

    private InterstitialAdListener adListener;

    private CommonAdView adView;

    private boolean bannerNeedPrepareView = false;

    private Context context;

    private String posId;

    /**
     * Read at show time, not load time, so a change after loading still reaches
     * InterstitialActivity.
     */
    private int showTimeMills = 5;

    private int requestMode = Const.REQUEST_MODEL_MIX;

    boolean videoOnlyWifi = false;

    public InterstitialAd(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public String getPkgName() {
        return null != adView ? adView.getPkg() : "";
    }

    public float getPrice() {
        return null != adView ? adView.getPrice() : 0;
    }

    public boolean isReady() {
        return null != adView && adView.canShow();
    }

    public void setBannerNeedPrepareView(boolean need) {
        bannerNeedPrepareView = need;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        adListener = listener;
    }

    public void setRequestMode(int mode) {
        requestMode = mode;
    }

    public void setShowTimeMills(int milis) {
        showTimeMills = milis;
    }

    public void setVideoOnlyWifi(boolean onlyWifi) {
        videoOnlyWifi = onlyWifi;
    }

    public void showAd() {
        showAd(0);
    }

    public void loadAd() {
        // A held view that can still show is reused: the listener hears onAdLoaded at once and no
        // new request is made.
        if (null != adView && adView.canShow()) {
            if (null != adListener) {
                adListener.onAdLoaded();
            }
            return;
        }
        CommonAdView view = new CommonAdView(context);
        view.setPosId(this.posId);
        view.setAdNum(10);
        view.setRequestMode(requestMode);
        view.setVideoOnlyWifi(videoOnlyWifi);
        view.setBannerNeedPrepareView(bannerNeedPrepareView);
        view.setCommonAdLoadListener(new CommonAdView.CommonLoadListener() {

            @Override
            public void onAdLoaded(CommonAdView adv) {
                adView = adv;
                if (null != adv) {
                    MainThread.ensureMain();
                    if (null != adListener) {
                        adListener.onAdLoaded();
                    }
                } else {
                    // A null view is routed through the failure path with code -1, which also
                    // clears adView.
                    onAdFailed(null, -1);
                }
            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdFailed(CommonAdView view, int errorCode) {
                adView = null;
                if (null != adListener) {
                    adListener.onAdLoadFailed(errorCode);
                }
            }

            @Override
            public void onAdClicked() {

            }

        });
        view.loadAd();
    }

    public void showAd(int interstitialOrientation) {
        if (null != adView) {
            InterstitialActivity.start(context, adView, adListener, showTimeMills, interstitialOrientation);
            // Cleared after starting the activity so a second showAd without a new load does
            // nothing.
            adView = null;
        }
    }
}
