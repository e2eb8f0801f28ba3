/*
 * Wraps AppLovin interstitials for the preload flow: onLoad takes a zone id from the ad id and
 * asks the AppLovin ad service for the next ad in that zone. The received ad is stored and loaded
 * or failed is reported to the base adapter. onShowStart builds an interstitial dialog on the UI
 * thread, wires display and click listeners and renders the stored ad; closing it clears the ad
 * and marks the adapter not ready.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAdapter extends InterstitialAdapterBase {
    private AppLovinAd ad;
    private String zoneId;

    private AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            logError("adReceived:");
            AppLovinInterstitialAdapter.this.ad = appLovinAd;
            notifyLoaded();
        }

        @Override
        public void failedToReceiveAd(int i) {
            logError("failedToReceiveAd:" + i);
            // 204 為無填充
            if (204 == i) {
                // Setting valid here is what PlacementQueueStep reads to pass over this entry
                // outside a refresh window when smart loading is on.
                adInfo.valid = true;
            }
            notifyFailed();
            logWithTag(AppLovinInterstitialAdDialog.class.getSimpleName(), i, "");
        }
    };
    private AppLovinInterstitialAdDialog adDialog;
    private AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            reportOnce();
        }
    };
    private AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            // A display reports through reportResult, while a click reports through reportOnce.
            reportResult();
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            markNotReady();
            // Clearing the ad after the interstitial closes makes the next show fail until a new
            // load stores another ad.
            ad = null;
        }
    };
    private AppLovinAdVideoPlaybackListener adVideoListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd appLovinAd) {
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
        }
    };

    public AppLovinInterstitialAdapter(Activity activity, RelativeLayout readyLayout) {
        super(activity, readyLayout);
    }

    @Override
    public void release() {
        super.release();
        ad = null;
        adDialog = null;
    }

    @Override
    public void onLoad(final AdInfoData mediation, final AdBidCallback listener) {
        // 開始加載廣告
        if (tryLoad(mediation, listener)) {
            return;
        }

        if (activity == null || TextUtils.isEmpty(mediation.getAdId())) {
            // 廣告id不存在
            return;
        }

        // Reads the inherited adInfo, not the mediation argument; the second piece from
        // splitByDollar is taken as the zone id.
        String baseAdId = adInfo.getAdId();
        String[] split = splitByDollar(2,baseAdId);
        zoneId = split[1];
        if (TextUtils.isEmpty(zoneId)) {
            // 區域id為空，返回失敗
            notifyFailed();
            return;
        }
        AppLovinSdk sdk = AppLovinProvider.getInstance().getSdk();
        sdk.getAdService().loadNextAdForZoneId(zoneId, adLoadListener);
    }

    @Override
    public void onShowStart(Object[] objects) {
        super.onShowStart(objects);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppLovinInterstitialAdapter.this.ad != null) {
                    AppLovinSdk instance = AppLovinProvider.getInstance().getSdk();
                    adDialog = AppLovinInterstitialAd.create(instance, activity);
                    adDialog.setAdDisplayListener(adDisplayListener);
                    adDialog.setAdClickListener(adClickListener);
                    adDialog.setAdVideoPlaybackListener(adVideoListener);
                    adDialog.showAndRender(AppLovinInterstitialAdapter.this.ad);
                } else {
                    // With no stored ad, the show is reported as a failure instead of opening a
                    // dialog.
                    notifyFailed();
                }
            }
        });
    }


}
