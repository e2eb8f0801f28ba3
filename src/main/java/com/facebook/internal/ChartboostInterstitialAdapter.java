/*
 * Caches and shows a Chartboost Interstitial. onLoad reads the unit id from element 2 of the
 * dollar-split ad id, creates an Interstitial with the shared interstitialCallback and calls
 * cache(). The callback turns cache results, clicks, shows and dismissals into the base class's
 * notify and report calls. onTick recomputes the ready flag on the UI thread from isCached().
 * onShowStart shows only a cached interstitial and otherwise notifies failure.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ads.Interstitial;
import com.chartboost.sdk.callbacks.InterstitialCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

public class ChartboostInterstitialAdapter extends InterstitialAdapterBase {

    /**
     * Kept as a field so onTick can require a non-empty unit id before reporting readiness.
     */
    public String adUnitId;
    public Interstitial interstitial;
    /**
     * One callback instance serves every Interstitial this adapter creates.
     */
    public InterstitialCallback interstitialCallback = new InterstitialCallback() {
        @Override
        public void onAdRequestedToShow(ShowEvent showEvent) {

        }

        @Override
        public void onAdDismiss(DismissEvent dismissEvent) {
            markNotReady();
        }

        @Override
        public void onAdLoaded(CacheEvent cacheEvent, CacheError error) {
            if(error == null) {
                notifyLoaded();
                // creativeId is set from the cache event's ad id, after notifyLoaded has already
                // been called.
                creativeId = cacheEvent.getAdID();
            }else {
                // Only a NO_AD_FOUND cache error sets adInfo.valid to true before failing; other
                // errors leave it unchanged.
                if(error.getCode() ==  CacheError.Code.NO_AD_FOUND) {
                    adInfo.valid = true;
                }
                notifyFailed();
                // The code is passed as 0 because the error's code is an enum; the error's string
                // carries the detail.
                logWithTag(Chartboost.class.getName(), 0, error.toString());
            }
        }

        @Override
        public void onImpressionRecorded(ImpressionEvent impressionEvent) {

        }

        @Override
        public void onAdClicked(ClickEvent clickEvent, ClickError error) {
            reportOnce();
        }

        @Override
        public void onAdShown(ShowEvent showEvent, ShowError error) {
            // A show error is treated as a failed show and skips reportResult.
            if (error != null) {
                notifyFailed();
                return;
            }
            reportResult();
        }
    };

    public ChartboostInterstitialAdapter(Activity activity, RelativeLayout layout) {
        super(activity, layout);
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback cb) {
        if(tryLoad(adInfo, cb)){
            return;
        }
        // Returns without notifying anything when there is no activity or the ad id is empty.
        if(activity == null || TextUtils.isEmpty(adInfo.getAdId())){
            return;
        }
        String[] config = splitByDollar(3,this.adInfo.getAdId());
        adUnitId = config[2];
        if(TextUtils.isEmpty(adUnitId)){
            notifyFailed();
            return;
        }
        // Each load creates a new Interstitial, and the field drops the previous one.
        interstitial = new Interstitial(adUnitId, interstitialCallback, null);
        interstitial.cache();
    }

    @Override
    public void onShowStart(Object[] paramVarArgs) {
        super.onShowStart(paramVarArgs);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(interstitial != null && interstitial.isCached()){
                    interstitial.show();
                }else{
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
                if(!TextUtils.isEmpty(adUnitId) && interstitial != null && interstitial.isCached()){
                    ready = true;
                }else{
                    ready = false;
                }
            }
        });
    }
}
