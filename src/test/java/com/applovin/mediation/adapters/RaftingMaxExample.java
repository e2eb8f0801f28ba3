/*
 * Runnable demonstration rather than a check. It builds a Robolectric activity, creates the
 * adapter by reflection as MAX would, and initialises it. It then loads a banner, loads and shows
 * an interstitial and a rewarded ad, and loads a native ad, printing every listener callback. Each
 * step waits with runUntil before starting the next one, and the adapter is destroyed at the end.
 * Nothing is asserted, and runUntil does not throw when it times out, so the run passes whatever
 * callbacks arrive.
 */
package com.applovin.mediation.adapters;

import static com.applovin.mediation.adapters.MaxCallbacks.runUntil;

import android.app.Activity;
import android.os.Bundle;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part (MAX is not to be had here): does with RaftingMediationAdapter what MAX does with a custom network
 * adapter and prints the MAX listener callbacks. Run: mvn -o test -Dtest=RaftingMaxExample (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class RaftingMaxExample {
    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The placement can be set with -Drafting.placement; otherwise rafting-placement-1 is
        // used.
        String placementId = System.getProperty("rafting.placement", "rafting-placement-1");
        Bundle server = new Bundle();
        server.putString("currency", "coins");
        server.putInt("amount", 10);
        // The same response parameters, including the reward currency and amount extras, are
        // reused for every format below.
        MaxAdapterResponseParameters params = new MaxAdapterResponseParameters(placementId, null, server);

        // MAX creates the adapter by class name with its SDK, then initialises it.
        RaftingMediationAdapter adapter = (RaftingMediationAdapter) Class
                .forName("com.applovin.mediation.adapters.RaftingMediationAdapter")
                .getConstructor(AppLovinSdk.class).newInstance(AppLovinSdk.getInstance(activity));
        // A one-element array lets the lambda set a flag that the wait condition reads, because
        // captured locals must be effectively final.
        boolean[] done = new boolean[1];
        adapter.initialize(new MaxAdapterInitializationParameters(), activity, (status, message) -> {
            done[0] = true;
            System.out.println("MAX callback: onCompletion " + status);
        });
        runUntil(() -> done[0]);
        System.out.println("adapter " + adapter.getAdapterVersion() + ", SDK " + adapter.getSdkVersion()
                + ", placement " + placementId);

        System.out.println("-- banner");
        MaxCallbacks banner = new MaxCallbacks(true);
        adapter.loadAdViewAd(params, MaxAdFormat.BANNER, activity, banner);
        // Waits only for the first callback, which is either a loaded event or a failure.
        runUntil(() -> !banner.events.isEmpty());

        System.out.println("-- interstitial");
        MaxCallbacks interstitial = new MaxCallbacks(true);
        adapter.loadInterstitialAd(params, activity, interstitial);
        runUntil(() -> !interstitial.events.isEmpty());
        adapter.showInterstitialAd(params, activity, interstitial);
        // Three events match the success order: loaded, displayed and hidden. A failed load stops
        // short of three, and the wait then runs out after about 5 s.
        runUntil(() -> interstitial.events.size() >= 3);

        System.out.println("-- rewarded");
        MaxCallbacks rewarded = new MaxCallbacks(true);
        adapter.loadRewardedAd(params, activity, rewarded);
        runUntil(() -> !rewarded.events.isEmpty());
        adapter.showRewardedAd(params, activity, rewarded);
        // Six events match the rewarded success order: loaded, displayed, video started, video
        // completed, rewarded and hidden.
        runUntil(() -> rewarded.events.size() >= 6);

        System.out.println("-- native");
        MaxCallbacks nativeAd = new MaxCallbacks(true);
        adapter.loadNativeAd(params, activity, nativeAd);
        runUntil(() -> !nativeAd.events.isEmpty());

        adapter.onDestroy();
    }
}
