/*
 * Caches and shows a Chartboost rewarded ad for the placement given in the third $-separated field
 * of the ad id. onLoad creates a Rewarded object with a callback that turns cache, show, click,
 * dismiss and reward events into the base adapter's notifications, then starts caching. onTick
 * checks isCached on the UI thread to keep ready in step with the SDK. onShowStart shows the ad
 * only when it is cached.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ads.Rewarded;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.RewardEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

public class RewardedChartboostAdapter extends BaseRewardedAdapter {
    public Rewarded rewardedAd;
    /**
     * The placement from the ad id. If it is empty, onLoad fails before creating an ad, and both
     * showing and onTick then treat the adapter as not ready.
     */
    public String placement;

    public RewardedChartboostAdapter(Activity activity, RelativeLayout adView) {
        super(activity, adView);
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback listener) {
        if (!tryLoad(adInfo, listener) && activity != null && !TextUtils.isEmpty(adInfo.getAdId())) {
            // Unlike the bidding adapters, this one starts loading here in onLoad. The placement
            // is parsed from the stored this.adInfo field.
            String[] data = splitByDollar(3, this.adInfo.getAdId());
            placement = data[2];
            if (TextUtils.isEmpty(placement)) {
                notifyFailed();
                return;
            }
            RewardedCallback rewardedCallback = new RewardedCallback() {
                @Override
                public void onAdLoaded(CacheEvent cacheEvent, CacheError cacheError) {
                    if (cacheError == null) {
                        notifyLoaded();
                        creativeId = cacheEvent.getAdID();
                    } else {
                        // NO_AD_FOUND sets adInfo.valid to true before the failure is reported.
                        // Every cache error is logged by its code name.
                        if (cacheError.getCode() == CacheError.Code.NO_AD_FOUND) {
                            RewardedChartboostAdapter.this.adInfo.valid = true;
                        }
                        logWithTag(Chartboost.class.getSimpleName(), 0, cacheError.getCode().name());
                        notifyFailed();
                    }
                }

                @Override
                public void onAdShown(ShowEvent showEvent, ShowError showError) {
                    // A show error resumes the adapter and reports failure instead of counting an
                    // impression.
                    if (showError != null) {
                        onResume();
                        notifyFailed();
                        return;
                    }
                    reportResult();
                }

                @Override
                public void onAdRequestedToShow(ShowEvent showEvent) {

                }

                @Override
                public void onAdClicked(ClickEvent clickEvent, ClickError clickError) {
                    reportOnce();
                }

                @Override
                public void onAdDismiss(DismissEvent dismissEvent) {
                    markNotReady();
                }

                @Override
                public void onRewardEarned(RewardEvent rewardEvent) {
                    markCompleted();
                }

                @Override
                public void onImpressionRecorded(ImpressionEvent impressionEvent) {

                }
            };
            // The callback is created for each load, so each new Rewarded object reports through
            // its own callback. Caching starts right away.
            rewardedAd = new Rewarded(placement, rewardedCallback, null);
            rewardedAd.cache();
        }
    }

    @Override
    public void onShowStart(Object[] objects) {
        super.onShowStart(objects);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad is shown only when a placement exists and the SDK has it cached.
                // Otherwise the adapter resumes and reports failure, the same path as a show
                // error.
                if (!TextUtils.isEmpty(placement) && rewardedAd != null && rewardedAd.isCached()) {
                    rewardedAd.show();
                } else {
                    onResume();
                    notifyFailed();
                }
            }
        });

    }

    @Override
    public void onTick() {
        super.onTick();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On each tick, ready copies isCached. The check is posted to the UI thread, so
                // ready is set there rather than on the thread that ticks.
                if (!TextUtils.isEmpty(placement) && rewardedAd != null && rewardedAd.isCached()) {
                    ready = true;
                } else {
                    ready = false;
                }
            }
        });
    }
}
