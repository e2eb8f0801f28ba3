/*
 * Loads and shows a single app-open ad through the Google Mobile Ads SDK. onLoad asks tryLoad
 * whether a new load is needed and, if so, calls AppOpenAd.load on the UI thread. loadCallback
 * keeps the returned ad and reports through notifyLoaded or notifyFailed. onShowStart attaches
 * fullScreenCallback and shows the kept ad. That callback reports the impression on show, a single
 * display report on click, and marks the slot not ready on dismiss.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * AdMob开屏广告加载控制器
 */
public class AdMobAppOpenController extends OpenAdAdapter3 {
    public AppOpenAd appOpenAd;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded(AppOpenAd ad) {
            appOpenAd = ad;
            notifyLoaded();
            // creativeId is read after notifyLoaded and inside a try, so a failure to read the
            // response info never blocks the load result.
            try {
                final ResponseInfo responseInfo = ad.getResponseInfo();
                creativeId = responseInfo.getResponseId();
            } catch (Exception ignore) {
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // 3: 无填充
            if (3 == loadAdError.getCode()) {
                // Only this error code marks the ad info valid again; any other error leaves it
                // invalid.
                getCurrentAdInfo().valid = true;
            }
            notifyFailed();
            logWithTag(AppOpenAd.class.getSimpleName(), loadAdError.getCode(), loadAdError.getMessage());
        }
    };
    public FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdShowedFullScreenContent() {
            reportResult();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            logWithTag(FullScreenContentCallback.class.getSimpleName(), adError.getCode(), adError.getMessage());
            notifyFailed();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            markNotReady();
        }

        @Override
        public void onAdClicked() {
            reportOnce();
        }
    };

    private AppOpenAd getAppOpenAd() {
        return appOpenAd;
    }

    private FullScreenContentCallback getFullScreenCallback() {
        return fullScreenCallback;
    }

    public AdMobAppOpenController(Activity activity, RelativeLayout bannerLayout) {
        super(activity, bannerLayout);
    }

    @Override
    public void onShowStart(Object[] params) {
        super.onShowStart(params);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no ad was kept, the show fails instead.
                if (null != getAppOpenAd()) {
                    getAppOpenAd().setFullScreenContentCallback(getFullScreenCallback());
                    getAppOpenAd().show(activity);
                } else {
                    notifyFailed();
                }
            }
        });
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback callback) {
        // Loads only when tryLoad armed a new request, an activity exists and the id is non-empty.
        // With an empty id, the slot stays expired until onTick's timeout calls notifyFailed.
        if (!tryLoad(adInfo, callback) && null != activity && !TextUtils.isEmpty(adInfo.getAdId())) {
            runOnUiThread(() -> AppOpenAd.load(activity, adInfo.getAdId(), GoogleAdManager.buildRequest(), loadCallback));
        }
    }

    @Override
    public void release() {
        // Drops the kept ad and both callback objects before the base cleanup runs.
        appOpenAd = null;
        fullScreenCallback = null;
        loadCallback = null;
        super.release();
    }
}
