/*
 * Wraps an InMobi banner as an adapter on the shared ad base. onLoad builds a fresh banner view
 * inside the host container and starts a request, and the listener turns SDK results into
 * notifyLoaded or notifyFailed. onShowStart then aligns the loaded view using a position argument.
 * The banner is added hidden, so a load shows nothing by itself. hide, release and each new load
 * all act on the single bannerAd field, which holds at most one banner at a time.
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

public class BannerAdActivity extends BaseBannerAdapter {
    public InMobiBanner bannerAd;
    /**
     * One listener is shared by every banner this adapter creates, and clicks are routed through
     * reportOnce.
     */
    public BannerAdEventListener bannerListener = new BannerAdEventListener() {
        @Override
        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus requestStatus) {
            logError("onAdLoadFailed:" + requestStatus.getStatusCode() + ",msg=" + requestStatus.getMessage());
            // Only NO_FILL marks adInfo valid before the failure is reported. Every other status
            // code leaves it unchanged.
            if (requestStatus.getStatusCode() == InMobiAdRequestStatus.StatusCode.NO_FILL) {
                adInfo.valid = true;
            }
            notifyFailed();
        }

        @Override
        public void onAdLoadSucceeded(InMobiBanner inMobiBanner, AdMetaInfo adMetaInfo) {
            logError("onAdLoadSucceeded:");
            notifyLoaded();
        }

        @Override
        public void onAdFetchFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus requestStatus) {
        }

        @Override
        public void onAdFetchSuccessful(InMobiBanner inMobiBanner, AdMetaInfo adMetaInfo) {
        }

        @Override
        public void onAdDisplayed(InMobiBanner inMobiBanner) {
        }

        @Override
        public void onAdDismissed(InMobiBanner inMobiBanner) {
        }

        @Override
        public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> params) {
            reportOnce();
        }
    };

    public BannerAdActivity(Activity activity, RelativeLayout container) {
        super(activity, container);
        bannerLayout = container;
        this.activity = activity;
    }

    @Override
    public void onShowStart(Object[] params) {
        super.onShowStart(params);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first param picks the alignment. With null or empty params the string
                    // "none" is passed instead.
                    String position = (params != null && params.length > 0) ? String.valueOf(params[0]) : "none";
                    applyAlignment(activity, bannerAd, position);
                } catch (Exception e) {
                    notifyFailed();
                }
            }
        });
    }

    @Override
    public void onLoad(AdInfoData request, AdBidCallback callback) {
        if (tryLoad(request, callback)) {
            return;
        }
        if (activity == null || TextUtils.isEmpty(request.getAdId())) {
            return;
        }
        // The previous banner is removed from the layout and destroyed first, so the container
        // never holds two banners.
        if (bannerAd != null) {
            bannerLayout.removeView(bannerAd);
            bannerAd.destroy();
            bannerAd = null;
        }
        // A two-way dollar split of the ad id is made, and index 1 is used as the placement id.
        String[] array = splitByDollar(2, adInfo.getAdId());
        String placementId = array[1];
        // The load also fails early when the InMobi SDK has not been initialised yet.
        if (TextUtils.isEmpty(placementId)
                || !InMobiSdk.isSDKInitialized()) {
            notifyFailed();
            return;
        }
        long pid = 0;
        // A non-numeric placement id is only printed. pid stays 0 and the banner is still built
        // with it.
        try {
            pid = Long.parseLong(placementId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bannerAd = new InMobiBanner(activity, pid);
        bannerAd.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
        // With auto refresh off, a new ad only arrives through an explicit load call.
        bannerAd.setEnableAutoRefresh(false);
        bannerAd.setListener(bannerListener);
        // The 320x50 dp size is converted to pixels for this activity's density and pinned to the
        // bottom centre of the container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Tools.dp2px(activity, 320.0f), Tools.dp2px(activity, 50.0f));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerAd.setLayoutParams(layoutParams);
        bannerLayout.addView(bannerAd);
        // The banner stays GONE until showing code changes its visibility.
        bannerAd.setVisibility(View.GONE);
        bannerAd.load();
    }

    @Override
    public void release() {
        super.release();
        // Base cleanup runs first. The banner is then destroyed and the field cleared, so a later
        // hide finds nothing to act on.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    @Override
    public void hide() {
        // The change is posted to the UI thread because view visibility has to be set there. A
        // null bannerAd is ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerAd != null) {
                    bannerAd.setVisibility(View.GONE);
                }
            }
        });
    }
}
