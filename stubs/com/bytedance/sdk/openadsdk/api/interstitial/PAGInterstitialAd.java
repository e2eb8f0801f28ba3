// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd): show answers showed,
// then dismissed, on the main looper.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.PAGAds;

public class PAGInterstitialAd extends PAGAds {
    private PAGInterstitialAdInteractionListener listener;
    private boolean shown;

    public static void loadAd(final String slotId, PAGInterstitialRequest request, final PAGInterstitialAdLoadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slotId)) {
                    listener.onError(NO_FILL, "No fill");
                } else {
                    listener.onAdLoaded(new PAGInterstitialAd());
                }
            }
        });
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike Pangle, which opens a full-screen ad and waits for the user to close it, nothing is
     * displayed: showed and dismissed are posted back to back.
     */
    public void show(Activity activity) {
        final PAGInterstitialAdInteractionListener l = listener;
        if (shown || l == null) {
            return;
        }
        shown = true;
        post(new Runnable() {
            @Override
            public void run() {
                l.onAdShowed();
                l.onAdDismissed();
            }
        });
    }
}
