/*
 * Records the MAX adapter listener callbacks for tests. Each banner, interstitial, rewarded and
 * native callback appends a line to events, can echo it to standard output, and keeps the last
 * view, error, reward or native ad it received. Tests poll these fields through runUntil, which
 * idles the Robolectric main looper until a condition holds.
 */
package com.applovin.mediation.adapters;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.nativeAds.MaxNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** MAX's side of the adapter's listeners (test helper): records each callback by name, and prints it if asked. */
class MaxCallbacks implements MaxAdViewAdapterListener, MaxInterstitialAdapterListener, MaxRewardedAdapterListener,
        MaxNativeAdAdapterListener {
    /**
     * Kept in order of arrival, because tests compare the whole list. Each entry is the callback
     * name plus, for views, rewards, native ads and errors, a detail such as "onUserRewarded 5
     * coins".
     */
    final List<String> events = new ArrayList<>();
    final boolean print;
    View adView;
    /**
     * Set only by the failure callbacks through failed; tests wait for it to become non-null to
     * notice any failure.
     */
    MaxAdapterError error;
    MaxReward reward;
    MaxNativeAd nativeAd;

    MaxCallbacks(boolean print) {
        this.print = print;
    }

    private void on(String event) {
        events.add(event);
        if (print) System.out.println("MAX callback: " + event);
    }

    /**
     * The error is stored before the event line is added, and the line gives the error's string
     * form after the callback name.
     */
    private void failed(String event, MaxAdapterError e) {
        error = e;
        on(event + " " + e);
    }

    /** Runs the main looper until the condition holds (the SDK also works on a background thread), at most 5 s. */
    static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of an idle followed by a 10 ms sleep, so about 5 s of wall time.
        // The sleep lets background threads post their results to the main looper. On timeout the
        // loop ends silently and leaves the caller's assertions to fail.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final idle runs anything posted after the condition became true, such as follow-up
        // callbacks queued in the same batch.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps the view and logs only its simple class name.
     */
    @Override public void onAdViewAdLoaded(View view) { adView = view; on("onAdViewAdLoaded " + view.getClass().getSimpleName()); }
    @Override public void onAdViewAdLoadFailed(MaxAdapterError e) { failed("onAdViewAdLoadFailed", e); }
    @Override public void onAdViewAdClicked() { on("onAdViewAdClicked"); }

    @Override public void onInterstitialAdLoaded() { on("onInterstitialAdLoaded"); }
    @Override public void onInterstitialAdLoadFailed(MaxAdapterError e) { failed("onInterstitialAdLoadFailed", e); }
    @Override public void onInterstitialAdDisplayed() { on("onInterstitialAdDisplayed"); }
    @Override public void onInterstitialAdDisplayFailed(MaxAdapterError e) { failed("onInterstitialAdDisplayFailed", e); }
    @Override public void onInterstitialAdClicked() { on("onInterstitialAdClicked"); }
    @Override public void onInterstitialAdHidden() { on("onInterstitialAdHidden"); }

    @Override public void onRewardedAdLoaded() { on("onRewardedAdLoaded"); }
    @Override public void onRewardedAdLoadFailed(MaxAdapterError e) { failed("onRewardedAdLoadFailed", e); }
    @Override public void onRewardedAdDisplayed() { on("onRewardedAdDisplayed"); }
    @Override public void onRewardedAdDisplayFailed(MaxAdapterError e) { failed("onRewardedAdDisplayFailed", e); }
    @Override public void onRewardedAdVideoStarted() { on("onRewardedAdVideoStarted"); }
    @Override public void onRewardedAdVideoCompleted() { on("onRewardedAdVideoCompleted"); }
    @Override public void onUserRewarded(MaxReward r) { reward = r; on("onUserRewarded " + r); }
    @Override public void onRewardedAdHidden() { on("onRewardedAdHidden"); }

    /**
     * Logs the ad's title; the adapter test expects "native-1 ad 1" for placement native-1.
     */
    @Override public void onNativeAdLoaded(MaxNativeAd ad, Bundle extraInfo) { nativeAd = ad; on("onNativeAdLoaded " + ad.getTitle()); }
    @Override public void onNativeAdLoadFailed(MaxAdapterError e) { failed("onNativeAdLoadFailed", e); }
    @Override public void onNativeAdClicked() { on("onNativeAdClicked"); }
}
