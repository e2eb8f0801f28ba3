/*
 * Loads and plays a Vungle interstitial within the shared interstitial adapter flow. onLoad takes
 * a placement id from the ad id, creates an InterstitialAd with a default AdConfig, attaches
 * adListener, and starts loading with a null argument. onShowStart plays the ad only when
 * canPlayAd is true. adListener maps impressions to reportResult, clicks to reportOnce, ad end to
 * markNotReady, and load failures to notifyFailed.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleError;

public class VungleInterstitial extends InterstitialAdapterBase {
    /**
     * The second element of the split ad id, kept from the latest load.
     */
    public String placementId;
    public InterstitialAd interstitialAd;
    public InterstitialAdListener adListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(BaseAd baseAd) {
            notifyLoaded();
            // creativeId is read after notifyLoaded returns, so code run inside that call still
            // sees the old value.
            creativeId = baseAd.getCreativeId();
        }

        @Override
        public void onAdStart(BaseAd baseAd) {

        }

        @Override
        public void onAdEnd(BaseAd baseAd) {
            markNotReady();
        }

        @Override
        public void onAdClicked(BaseAd baseAd) {
            reportOnce();
        }

        @Override
        public void onAdLeftApplication(BaseAd baseAd) {

        }

        @Override
        public void onAdImpression(BaseAd baseAd) {
            reportResult();
        }

        @Override
        public void onAdFailedToLoad(BaseAd baseAd, VungleError vungleError) {
            notifyFailed();
        }

        // Play failures reported here call nothing.
        @Override
        public void onAdFailedToPlay(BaseAd baseAd, VungleError vungleError) {

        }
    };

    public VungleInterstitial(Activity activity, RelativeLayout layout) {
        super(activity, layout);
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback callback) {
        // The parameter adInfo shadows the field: tryLoad and the empty check use the parameter,
        // while the split below reads this.adInfo.
        if (tryLoad(adInfo, callback)) {
            return;
        }

        if (activity == null || TextUtils.isEmpty(adInfo.getAdId())) {
            return;
        }
        placementId = splitByDollar(2, this.adInfo.getAdId())[1];
        if (TextUtils.isEmpty(placementId)) {
            notifyFailed();
            return;
        }

        // Each load creates a new InterstitialAd, and the reference to the previous one is
        // replaced.
        interstitialAd = new InterstitialAd(activity, placementId, new AdConfig());
        interstitialAd.setAdListener(adListener);
        interstitialAd.load(null);
    }

    @Override
    public void onShowStart(Object... param) {
        super.onShowStart(param);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception from canPlayAd or play is caught and ends in notifyFailed, just
                // like an ad that cannot play.
                try {
                    if (interstitialAd != null && interstitialAd.canPlayAd()) {
                        interstitialAd.play(activity);
                    } else {
                        notifyFailed();
                    }
                } catch (Exception e) {
                    notifyFailed();
                }
            }
        });
    }

    @Override
    public void release() {
        super.release();
    }
}
