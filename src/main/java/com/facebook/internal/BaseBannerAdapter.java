/*
 * Manages a banner ad: a loaded banner counts as fresh only for a configured lifetime, and each
 * load triggers one auction report when the next show starts. notifyLoaded sets pendingRefresh,
 * and onShowStart clears it through showPendingBanner. onTick clears ready once the banner has
 * been ready longer than getDuration. applyAlignment places the banner view in its RelativeLayout
 * parent from an alignment keyword string, and first calls applyNotchMargin so that in portrait
 * the parent sits below the display cutout.
 */
package com.facebook.internal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calbetor.lib.base.NotchUtils;
import com.calbetor.lib.base.Tools;

/**
 * 广告控制器
 */
public abstract class BaseBannerAdapter extends AbstractAdController {

    /**
     * Set by every successful load and cleared after the next show start reports the auction, so
     * each load produces at most one report.
     */
    public boolean pendingRefresh;
    /**
     * Holds the same layout that was passed to the superclass constructor.
     */
    public RelativeLayout bannerLayout;

    public BaseBannerAdapter(Activity activity, RelativeLayout adLayout) {
        super(activity, adLayout);
        bannerLayout = adLayout;
    }

    /**
     * 刷新广告
     */
    public void showPendingBanner() {
        // Without a pending load this does nothing, so repeated show starts after one load report
        // only once.
        if (pendingRefresh) {
            reportAuction();
            pendingRefresh = false;
        }
    }

    @Override
    public void onTick() {
        super.onTick();
        // With no ad info or an expired ad there is no lifetime to track.
        if (null == adInfo) {
            return;
        }

        if (expired) {
            return;
        }

        // 超过展示时长后重置就绪状态和加载时间
        if (ready) {
            long currentTime = System.currentTimeMillis();
            long duration = getDuration();
            // Example: if getDuration() returns 30000 and the banner became ready at t=0, a tick
            // at t=30000 leaves it ready because the test is strictly greater. A tick at t=30001
            // clears ready and restarts loadTime from that tick.
            if ((currentTime - loadTime) > duration) {
                ready = false;
                loadTime = currentTime;
            }
        }
    }

    @Override
    public void notifyLoaded() {
        super.notifyLoaded();
        pendingRefresh = true;
    }

    @Override
    public final long getDuration() {
        // Final, so every banner subclass shares one lifetime; it is read on each call, so a
        // changed config value applies from the next tick.
        return AdRemoteConfig.discardBanner;
    }

    @Override
    public String getPlacement() {
        return "a2";
    }

    @Override
    public String getAdFormat() {
        return "banner";
    }

    /**
     * 广告布局位置调整
     */
    public void applyAlignment(Activity activity, View view, String alignment) {
        if (null == view) {
            return;
        }
        try {

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // Horizontal centering is added before the null check, so even a hidden banner keeps
            // it.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // A null alignment only hides the view: the edge rules stay as they were and
            // setLayoutParams is not called.
            if (alignment == null) {
                view.setVisibility(View.GONE);
                return;
            }
            //====处理异形屏====//
            applyNotchMargin(activity, (ViewGroup) view.getParent());
            view.setVisibility(View.VISIBLE);

            // Each edge is matched as a substring, so "top_left" sets two rules. Every edge not
            // named is cleared with 0, so a rule from an earlier alignment does not linger.
            if (alignment.contains("bottom")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            }

            if (alignment.contains("top")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            }

            if (alignment.contains("left")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            }

            if (alignment.contains("right")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            }
            // "none" hides the view, but the rules computed above are still written back.
            if (alignment.contains("none")) {
                view.setVisibility(View.GONE);
            }
            // The params object is written back so the changed rules are applied to the view.
            view.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the text before the first "/" of the display margin string as the top margin in
     * pixels. For example, "80/0" gives 80, so in portrait the margins become (0,80,0,0); in
     * landscape all margins become zero. The left, right and bottom margins are always
     * overwritten. A parse or null failure is caught and printed, and a parent without margin
     * params is left alone.
     */
    public static void applyNotchMargin(final Activity activity, final ViewGroup parent) {
        try {
            if (parent.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
                String margin = NotchUtils.getDisplayMargin(activity);
                String topMargin = margin.split("/")[0];
                //竖屏时为父布局加上topMargin的顶部边距
                int top = Integer.parseInt(topMargin);
                if (Tools.isPortrait(activity)) {
                    params.setMargins(0, top, 0, 0);
                } else {
                    params.setMargins(0, 0, 0, 0);
                }

                // Relayout is posted to the UI thread so the new margins take effect even when
                // this is called from another thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parent.requestLayout();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShowStart(Object[] adInfo) {
        super.onShowStart(adInfo);
        // The superclass runs first, then any refresh left pending by the last load is reported.
        showPendingBanner();
    }
}
