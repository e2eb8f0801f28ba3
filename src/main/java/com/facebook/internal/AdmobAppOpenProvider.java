/*
 * Loads and shows a Google Mobile Ads app-open ad and passes the SDK's callbacks into the state
 * methods inherited from OpenAdAdapter3. onLoad requests the ad on the UI thread with
 * loadCallback, which stores the loaded AppOpenAd and reports success or failure. onShowStart
 * later attaches fullScreenCallback to that stored ad and shows it. release drops the ad and both
 * callbacks before the base class releases its own state.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AdmobAppOpenProvider extends OpenAdAdapter3 {

    public AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded(final AppOpenAd ad) {
            appOpenAd = ad;
            notifyLoaded();
            try {
                // This runs after notifyLoaded, so missing response info only leaves creativeId
                // unset and never undoes the load.
                creativeId = ad.getResponseInfo().getResponseId();
            } catch (Exception e) {
                // Response info is optional; ignore failures.
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Only load error code 3 sets adInfo.valid to true before the failure is reported.
            // Every other code leaves adInfo.valid as it was.
            if (3 == loadAdError.getCode()) {
                adInfo.valid = true;
            }
            notifyFailed();
            logWithTag(AppOpenAd.class.getSimpleName(), loadAdError.getCode(), loadAdError.getMessage());
        }
    };

    public FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {

        @Override
        public void onAdDismissedFullScreenContent() {
            markNotReady();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            logWithTag(FullScreenContentCallback.class.getSimpleName(), adError.getCode(), adError.getMessage());
            notifyFailed();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            reportResult();
        }

        @Override
        public void onAdClicked() {
            reportOnce();
        }
    };

    public AppOpenAd appOpenAd;

    public AdmobAppOpenProvider(Activity act, RelativeLayout relativeLayout) {
        super(act, relativeLayout);
    }

    @Override
    public void release() {
        appOpenAd = null;
        fullScreenCallback = null;
        loadCallback = null;
        super.release();
    }

    @Override
    public void onLoad(final AdInfoData ad, AdBidCallback callback) {
        // The call ends here when tryLoad returns true, when there is no activity, or when the ad
        // id is empty; this method then gives no callback of its own.
        if (tryLoad(ad, callback) || activity == null || TextUtils.isEmpty(ad.getAdId()))
            return;
        // The request is built by AdMobProvider.buildAdRequest and sent from the UI thread. The
        // result comes back through loadCallback.
        runOnUiThread(() -> AppOpenAd.load(activity, ad.getAdId(), AdMobProvider.buildAdRequest(), loadCallback));
    }

    @Override
    public void onShowStart(Object[] args) {
        super.onShowStart(args);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != appOpenAd) {
                    appOpenAd.setFullScreenContentCallback(fullScreenCallback);
                    appOpenAd.show(activity);
                } else {
                    // If no ad has been loaded, showing reports a failure instead.
                    notifyFailed();
                }
            }
        });

    }
}
