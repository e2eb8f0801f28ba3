/*
 * Loads and shows a Pangle interstitial. onLoad takes the slot from the second dollar-split part
 * of the ad id and calls PAGInterstitialAd.loadAd with the shared loadListener. That listener
 * keeps the loaded ad, attaches interactionListener and reports load or failure.
 * interactionListener turns showing, clicks and dismissal into result, click and not-ready
 * notifications. onShowStart shows the kept ad on the UI thread, and release detaches the listener
 * and drops the ad.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;

public class PangleInterstitialAdapter extends InterstitialAdapterBase {

    public PAGInterstitialAd interstitialAd;
    public PAGInterstitialAdInteractionListener interactionListener = new PAGInterstitialAdInteractionListener() {
        @Override
        public void onAdShowed() {
            reportResult();
        }

        @Override
        public void onAdClicked() {
            reportOnce();
        }

        @Override
        public void onAdDismissed() {
            markNotReady();
        }
    };

    public PangleInterstitialAdapter(Activity activity, RelativeLayout bannerLayout) {
        super(activity, bannerLayout);
    }

    public String adSlot;
    public PAGInterstitialAdLoadListener loadListener = new PAGInterstitialAdLoadListener() {
        @Override
        public void onAdLoaded(PAGInterstitialAd ad) {
            // A null ad on the success path is treated as a failure.
            logError("onAdLoaded:");
            //load successfully
            if (ad != null) {

                interstitialAd = ad;
                //Step4：set interaction listener.
                interstitialAd.setAdInteractionListener(interactionListener);
                notifyLoaded();

            } else {
                notifyFailed();
            }
        }

        @Override
        public void onError(int code, String message) {
            logError("onError:" + code + ",s=" + message);
            // Only error code 20001 marks adInfo valid, and failure is still reported afterwards.
            if(20001 == code){
                adInfo.valid = true;
            }
            logWithTag(PAGInterstitialAd.class.getSimpleName(), code,message);
            notifyFailed();
        }
    };

    /**
     * 预加载广告
     */
    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback callback) {
        if(tryLoad(adInfo, callback)) return;
        if (activity == null || TextUtils.isEmpty(adInfo.getAdId())) {
            return;
        }
        // The slot comes from the stored this.adInfo field, not from the parameter checked above.
        String[] units = splitByDollar(2, this.adInfo.getAdId());
        adSlot = units[1];
        if (TextUtils.isEmpty(adSlot)) {
            notifyFailed();
            return;
        }
        //Step3：create PAGInterstitialAd and load.
        try {
            //Required parameter
            PAGInterstitialRequest request = new PAGInterstitialRequest();
            PAGInterstitialAd.loadAd(adSlot, request, loadListener);
        } catch (Exception e) {
            notifyFailed();
        }
    }

    @Override
    public void onShowStart(Object[] args) {
        super.onShowStart(args);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Showing without a loaded ad reports failure.
                if(interstitialAd != null) {
                    //Step5：show ad.
                    interstitialAd.show(activity);
                }else {
                    notifyFailed();
                }
            }
        });
    }

    @Override
    public void release() {
        super.release();

        // Detaches the listener so that a released ad no longer calls back into this adapter.
        if(interstitialAd != null){
            //Step6：set interaction listener as null, when the ad not is used.
            interstitialAd.setAdInteractionListener(null);
            interstitialAd = null;
        }
    }
}
