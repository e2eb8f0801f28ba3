/*
 * Shows a banner inside a container view that is created once and added to bannerLayout. After
 * tryLoad arms a new request, onLoad takes the third '$'-separated part of the ad id as the banner
 * location, builds a new Banner in the container and caches it. The cache callback reports
 * notifyLoaded or notifyFailed on the UI thread. onShowStart aligns the container and shows the
 * banner only if it is cached and the container ended up visible. hide hides the container and
 * detaches and drops the banner, so another show needs a new load.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.chartboost.sdk.ads.Banner;
import com.chartboost.sdk.callbacks.BannerCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;
import com.calbetor.lib.base.Tools;

/**
 * Chartboost Banner
 */
public class ChartboostBannerController extends BaseBannerAdapter {
    public RelativeLayout viewParent;
    public String bannerId;
    public Banner banner;

    public ChartboostBannerController(Activity activity, RelativeLayout bannerLayout) {
        super(activity, bannerLayout);
    }

    @Override
    public void hide() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception during hiding is swallowed.
                try {
                    if (null != viewParent) {
                        viewParent.setVisibility(View.GONE);
                    }
                    // Dropping the banner also clears ready, so the slot must be loaded again
                    // before it can show.
                    if (null != getBanner()) {
                        viewParent.removeView(getBanner());
                        getBanner().detach();
                        banner = null;
                        ready = false;
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback callback) {
        if (!tryLoad(adInfo, callback) && null != this.activity) {
            if (!TextUtils.isEmpty(adInfo.getAdId())) {
                // Example: "a$b$c" gives "c". With fewer than three parts the value is null,
                // TextUtils.isEmpty treats it as empty, and the load fails below.
                bannerId = splitByDollar(3, this.adInfo.getAdId())[2];
                if (TextUtils.isEmpty(bannerId)) {
                    notifyFailed();
                    return;
                }
                // The container is built once and reused by every later load.
                if (null == viewParent) {
                    viewParent = new RelativeLayout(activity);
                    RelativeLayout.LayoutParams rp2;
                    // Tablets get a fixed 320x50 dp container. Elsewhere, the width is the shorter
                    // window side and the height keeps the 50:320 ratio with integer division.
                    // Example: 1080 gives 1080x168.
                    if (AdRemoteConfig.sdkConfig.isTablet()) {
                        rp2 = new RelativeLayout.LayoutParams(
                                Tools.dp2px(activity, 320),
                                Tools.dp2px(activity, 50)
                        );
                    } else {
                        final int minSize = Math.min(Tools.getWindowSize(activity).width, Tools.getWindowSize(activity).height);
                        rp2 = new RelativeLayout.LayoutParams(
                                minSize,
                                minSize * 50 / 320
                        );
                    }
                    viewParent.setLayoutParams(rp2);
                    viewParent.setVisibility(View.GONE);
                    bannerLayout.addView(viewParent);
                }
                banner = new Banner(activity, bannerId, Banner.BannerSize.STANDARD, new BannerCallback() {
                    @Override
                    public void onAdLoaded(final CacheEvent cacheEvent, final CacheError cacheError) {
                        // The result is handled on the UI thread because it touches views and the
                        // ready state.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != cacheError) {
                                    if (cacheError.getCode() == CacheError.Code.NO_AD_FOUND) {
                                        // Only the no-ad-found code marks the ad info valid again.
                                        getCurrentAdInfo().valid = true;
                                    }
                                    notifyFailed();
                                    logWithTag(CacheError.class.getSimpleName(), cacheError.getCode().getErrorCode(), cacheError.getCode().name());
                                } else if (null != getBanner()) {
                                    notifyLoaded();
                                    getBanner().setVisibility(View.VISIBLE);
                                    creativeId = cacheEvent.getAdID();
                                }
                            }
                        });
                    }

                    @Override
                    public void onAdShown(ShowEvent showEvent, ShowError showError) {
                        if (null != showError) {
                            notifyFailed();
                            logWithTag(ShowError.class.getSimpleName(), showError.getCode().getErrorCode(), showError.getCode().name());
                        }
                    }

                    @Override
                    public void onImpressionRecorded(ImpressionEvent impressionEvent) {

                    }

                    @Override
                    public void onAdClicked(ClickEvent clickEvent, ClickError clickError) {
                        reportOnce();
                    }

                    @Override
                    public void onAdRequestedToShow(ShowEvent showEvent) {

                    }
                }, null);
                // The banner fills the container. The container is cleared first, so only the
                // newest banner sits inside it.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                viewParent.removeAllViews();
                banner.setLayoutParams(params);
                viewParent.addView(banner);
                //拉取广告
                banner.cache();
            }
        }
    }

    private Banner getBanner() {
        return banner;
    }

    @Override
    public void onShowStart(final Object[] params) {
        super.onShowStart(params);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String posePlacement = (params != null && params.length > 0) ? String.valueOf(params[0]) : "none";
                    // Without a held, cached banner the show fails.
                    if (null != getBanner() && getBanner().isCached()) {
                        applyAlignment(activity, viewParent, posePlacement);
                        // show is called only when applyAlignment has left the container visible.
                        if (viewParent.getVisibility() == View.VISIBLE) {
                            getBanner().show();
                        }
                    } else {
                        notifyFailed();
                    }
                } catch (Exception e) {
                    notifyFailed();
                }
            }
        });
    }
}
