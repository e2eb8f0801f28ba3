/*
 * Banner adapter for the Vungle SDK. onLoad makes one hidden container, sized to the screen's
 * shorter side by 50 dp, and adds it to the shared layout; it then replaces any earlier BannerAd
 * with a new one for the unit id. When the SDK reports a load, the listener puts the banner view
 * into that container and records its creative id. onShowStart places the container, hide sets it
 * GONE, and release finishes the ad. The container is kept across loads, while bannerAd is swapped
 * each time.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calbetor.lib.base.Tools;
import com.vungle.ads.BannerAd;
import com.vungle.ads.BannerAdListener;
import com.vungle.ads.BannerAdSize;
import com.vungle.ads.BaseAd;
import com.vungle.ads.VungleError;

public class VungleBannerAd extends BaseBannerAdapter {


    public RelativeLayout bannerContainer;

    public String unitId;
    public BannerAd bannerAd;

    public VungleBannerAd(Activity activity, RelativeLayout bannerLayout) {
        super(activity, bannerLayout);
    }

    @Override
    public void onLoad(AdInfoData info, AdBidCallback loadCallback) {
        if (tryLoad(info, loadCallback)) return;
        // With no activity or an empty ad id, the load returns without notifying anything.
        if (activity == null || TextUtils.isEmpty(info.getAdId())) return;
        // Index 1 of the dollar-split ad id is the unit id.
        unitId = splitByDollar(2, adInfo.getAdId())[1];
        if (TextUtils.isEmpty(unitId)) {
            notifyFailed();
            return;
        }
        // Built only once. The width is the smaller window side, so a 1080x2340 px window gives a
        // 1080 px wide container in either orientation.
        if (bannerContainer == null) {
            bannerContainer = new RelativeLayout(activity);
            int w = Math.min(Tools.getWindowSize(activity).width, Tools.getWindowSize(activity).height);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, Tools.dp2px(activity, 50));
            bannerContainer.setLayoutParams(layoutParams);
            bannerContainer.setVisibility(View.GONE);
            bannerLayout.addView(bannerContainer);
        }
        // The previous ad is finished before the new one is made, so only one BannerAd is active.
        if (bannerAd != null) {
            bannerAd.finishAd();
        }
        bannerAd = new BannerAd(activity, unitId, BannerAdSize.BANNER);
        bannerAd.setAdListener(adListener);
        bannerAd.load(null);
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
                        alignment = String.valueOf(args[0]);
                    }

                    // Alignment applies to the container, not the ad view; with no bannerAd the
                    // show fails.
                    if (bannerAd != null) {
                        applyAlignment(activity, bannerContainer, alignment);
                    } else {
                        notifyFailed();
                    }
                } catch (Exception e) {
                    // Any exception while placing the container drops the ad and reports failure.
                    bannerAd = null;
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
                if (bannerContainer != null) {
                    bannerContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void release() {
        // super.release runs before the ad is finished; the container stays in the layout.
        super.release();
        try {
            if (bannerAd != null) {
                bannerAd.finishAd();
                bannerAd = null;
            }
        } catch (Exception ignored) {
        }
    }

    public BannerAdListener adListener = new BannerAdListener() {
        @Override
        public void onAdClicked(BaseAd baseAd) {
            reportOnce();
        }

        @Override
        public void onAdEnd(BaseAd baseAd) {
        }

        @Override
        public void onAdFailedToLoad(BaseAd baseAd, VungleError vungleError) {
            // Failure is reported first, then the ad is finished and the field cleared, so the
            // next load starts from null.
            notifyFailed();
            if (bannerAd != null) {
                bannerAd.finishAd();
                bannerAd = null;
            }
        }

        @Override
        public void onAdFailedToPlay(BaseAd baseAd, VungleError vungleError) {
        }

        @Override
        public void onAdImpression(BaseAd baseAd) {

        }

        @Override
        public void onAdLeftApplication(BaseAd baseAd) {

        }

        @Override
        public void onAdLoaded(BaseAd baseAd) {
            // A load that yields no banner view counts as a failure, and nothing is attached.
            if (bannerAd != null && bannerAd.getBannerView() != null) {
                notifyLoaded();
            } else {
                notifyFailed();
                return;
            }
            // The view fills the container and is centered; removeAllViews drops the previous
            // banner, so only the latest one is shown.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            bannerAd.getBannerView().setLayoutParams(layoutParams);
            bannerContainer.removeAllViews();
            bannerContainer.addView(bannerAd.getBannerView());

            // The creative id is taken from the loaded ad.
            creativeId = baseAd.getCreativeId();

        }

        @Override
        public void onAdStart(BaseAd baseAd) {
        }
    };

}
