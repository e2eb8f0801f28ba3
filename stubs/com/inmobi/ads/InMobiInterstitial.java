// Stand-in for the InMobi SDK (com.inmobi.ads.InMobiInterstitial): a load answers fetched, then loaded (or failed),
// on the main looper; show answers will display, displayed, rewards unlocked, then dismissed (the same object serves
// interstitial and rewarded placements).
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;

/**
 * Displays nothing: after a successful load, one show posts will-display, displayed, rewards
 * unlocked (with an empty map) and dismissed back to back, even for interstitial placements, with
 * no user step in between; a second show fails until the next load.
 */
public class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        ready = false;
        final InMobiAdRequestStatus failure = InMobiAds.loadFailure(placementId);
        InMobiAds.post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    listener.onAdFetchFailed(InMobiInterstitial.this, failure);
                    listener.onAdLoadFailed(InMobiInterstitial.this, failure);
                } else {
                    listener.onAdFetchSuccessful(InMobiInterstitial.this, InMobiAds.meta());
                    ready = true;
                    listener.onAdLoadSucceeded(InMobiInterstitial.this, InMobiAds.meta());
                }
            }
        });
    }

    public void show() {
        if (!ready) {
            InMobiAds.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdDisplayFailed(InMobiInterstitial.this);
                }
            });
            return;
        }
        ready = false;
        InMobiAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdWillDisplay(InMobiInterstitial.this);
                listener.onAdDisplayed(InMobiInterstitial.this, InMobiAds.meta());
                listener.onRewardsUnlocked(InMobiInterstitial.this, new HashMap<Object, Object>());
                listener.onAdDismissed(InMobiInterstitial.this);
            }
        });
    }
}
