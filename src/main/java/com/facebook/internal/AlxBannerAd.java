/*
 * Wraps an Alx banner view as a banner adapter. onLoad reads the unit id from the ad id, builds a
 * fresh 320x50 dp view, attaches it hidden to the shared layout and forwards the SDK's load, click
 * and error callbacks to the base notify and report methods. onShowStart later places that view on
 * the UI thread, hide sets it back to GONE, and release destroys it. The bannerView field is the
 * state all these methods share, and each load replaces it.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.calbetor.lib.base.Tools;
import com.rixengine.api.AlxBannerView;
import com.rixengine.api.AlxBannerViewAdListener;

public class AlxBannerAd extends BaseBannerAdapter {

    public AlxBannerView bannerView;

    public AlxBannerAd(Activity activity, RelativeLayout bannerLayout) {
        super(activity, bannerLayout);
        this.bannerLayout = bannerLayout;
    }

    @Override
    public void onLoad(AdInfoData info, AdBidCallback loadCallback) {
        // When tryLoad returns true, this load stops before any view work.
        if (tryLoad(info, loadCallback)) return;
        if (activity == null) return;
        // Removing and destroying the previous view first keeps at most one Alx view in
        // bannerLayout across repeated loads.
        if (bannerView != null) {
            bannerLayout.removeView(bannerView);
            bannerView.destroy();
            bannerView = null;
        }
        // The ad id must have at least four dollar-separated parts, and the fourth is the unit id:
        // "a$b$c$unit" gives "unit", while an id with three parts fails the load.
        String[] adIds = splitByDollar(4, info.getAdId());
        if (adIds == null || adIds.length < 4) {
            notifyFailed();
            return;
        }
        String unitId = adIds[3];
        if (TextUtils.isEmpty(unitId)) {
            notifyFailed();
            return;
        }
        bannerView = new AlxBannerView(activity);
        bannerView.setBannerRefresh(0);
        bannerView.setBannerCanClose(false);
        bannerView.loadAd(unitId, new AlxBannerViewAdListener() {
            @Override
            public void onAdLoaded() {
                onLoaded(AlxBannerAd.this);
            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClicked() {
                onClicked(AlxBannerAd.this);
            }

            @Override
            public void onAdError(int code, String s) {
                onError(AlxBannerAd.this);
                logWithTag(AlxBannerView.class.getName(), code, s);
            }
        });
        // A fixed 320x50 dp size, converted to pixels for the current screen density.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Tools.dp2px(activity, 320), Tools.dp2px(activity, 50));
        bannerView.setLayoutParams(layoutParams);

        bannerLayout.addView(bannerView);
        // The view is attached to the layout but starts hidden; hide() returns it to this same
        // state.
        bannerView.setVisibility(View.GONE);

    }

    @Override
    public void onShowStart(final Object[] args) {
        super.onShowStart(args);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String alignment = "none";
                    if (args != null && args.length > 0) {
                        // The first show argument picks the alignment passed to applyAlignment;
                        // with no arguments it stays "none".
                        alignment = String.valueOf(args[0]);
                    }
                    // Any exception here is swallowed, so a failed placement leaves the view as it
                    // was and reports no failure.
                    applyAlignment(activity, bannerView, alignment);
                } catch (Exception e) {
                }
            }
        });

    }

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
    public void release() {
        // Destroy errors are ignored so that super.release() still runs.
        try {
            if (bannerView != null) {
                bannerView.destroy();
                bannerView = null;
            }
        } catch (Exception ignored) {
        }
        super.release();
    }


    @Override
    public boolean isReady2() {
        // Readiness comes only from the base ready flag, not from the view itself.
        return ready;
    }


    private static void onLoaded(AlxBannerAd bannerAd) {
        bannerAd.notifyLoaded();
    }

    private static void onError(AlxBannerAd bannerAd) {
        bannerAd.notifyFailed();
    }

    private static void onClicked(AlxBannerAd bannerAd) {
        // A click is passed on through reportOnce.
        bannerAd.reportOnce();
    }
}
