/*
 * Robolectric tests of RaftingMediationAdapter driven through the MAX interfaces, with
 * MaxCallbacks recording what MAX would receive. Setup clears the adapter's process-wide
 * initialized flag and status by reflection. It then initialises a new adapter on a new activity
 * and waits for the completion status. The tests load and show each ad format and check the
 * callback order, the loaded objects, and how the SDK's error codes are turned into MAX errors,
 * including the offline case.
 */
package com.applovin.mediation.adapters;

import static com.applovin.mediation.adapters.MaxCallbacks.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.sdk.api.AdSdk;
import com.sdk.api.BannerView;
import com.sdk.api.IncentiveVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** The adapter as MAX drives it: initialise, then load and show each format for a placement id. */
@RunWith(RobolectricTestRunner.class)
public class RaftingMediationAdapterTest {
    private Activity activity;
    private RaftingMediationAdapter adapter;
    /**
     * A shared recorder. Steps that need a separate failure path create their own MaxCallbacks, so
     * earlier events do not mix into their checks.
     */
    private final MaxCallbacks max = new MaxCallbacks(false);

    /**
     * Every request carries the same server extras, so a rewarded show reports "onUserRewarded 5
     * coins".
     */
    private static MaxAdapterResponseParameters params(String placementId) {
        Bundle server = new Bundle();
        server.putString("currency", "coins");
        server.putInt("amount", 5);
        return new MaxAdapterResponseParameters(placementId, null, server);
    }

    @Before
    public void initialize() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new RaftingMediationAdapter(AppLovinSdk.getInstance(activity));
        // The adapter sets the SDK up once per process (static state); each test has a new application.
        ((AtomicBoolean) field("initialized").get(null)).set(false);
        field("status").set(null, null);
        // The adapter reports SDK version 1.0 before setup runs, while initializeSetsTheSdkUp
        // expects 1.0.20 afterwards. The reported version therefore changes with initialisation.
        assertEquals("1.0", adapter.getSdkVersion());
        AtomicReference<MaxAdapter.InitializationStatus> status = new AtomicReference<>();
        adapter.initialize(new MaxAdapterInitializationParameters(), activity, (s, msg) -> status.set(s));
        runUntil(() -> status.get() != null);
        // Initialisation completes with DOES_NOT_APPLY rather than a success status, and setup
        // waits for exactly that status.
        assertEquals(MaxAdapter.InitializationStatus.DOES_NOT_APPLY, status.get());
    }

    /**
     * Looks up a field declared on the adapter class and makes it accessible, so that its static
     * value can be read or reset.
     */
    private static Field field(String name) throws NoSuchFieldException {
        Field f = RaftingMediationAdapter.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void initializeSetsTheSdkUp() throws Exception {
        assertSame(activity.getApplicationContext(), AdSdk.getContext());
        assertEquals("1.0.20", adapter.getSdkVersion());

        ((AtomicBoolean) field("initialized").get(null)).set(false);
        AtomicReference<MaxAdapter.InitializationStatus> status = new AtomicReference<>();
        adapter.initialize(new MaxAdapterInitializationParameters(), null, (s, msg) -> status.set(s));
        runUntil(() -> status.get() != null);
        assertEquals(MaxAdapter.InitializationStatus.DOES_NOT_APPLY, status.get());
    }

    @Test
    public void bannerLoadsItsViewAndAnEmptyPlacementFailsAsBadRequest() throws InterruptedException {
        adapter.loadAdViewAd(params("banner-1"), MaxAdFormat.BANNER, activity, max);
        runUntil(() -> !max.events.isEmpty());
        assertTrue(max.events.toString(), max.adView instanceof BannerView);
        // A loaded banner view holds exactly one child.
        assertEquals(1, ((BannerView) max.adView).getChildCount());

        MaxCallbacks failing = new MaxCallbacks(false);
        // An empty placement id fails as BAD_REQUEST, and the SDK's own code 129 is kept as the
        // third-party code.
        adapter.loadAdViewAd(params(""), MaxAdFormat.BANNER, activity, failing);
        runUntil(() -> failing.error != null);
        assertEquals(MaxAdapterError.BAD_REQUEST.getErrorCode(), failing.error.getErrorCode());
        assertEquals(129, failing.error.getThirdPartyErrorCode());
    }

    @Test
    public void interstitialLoadsShowsAndHides() throws InterruptedException {
        adapter.loadInterstitialAd(params("inter-1"), activity, max);
        runUntil(() -> !max.events.isEmpty());
        adapter.showInterstitialAd(params("inter-1"), activity, max);
        // The exact list equality also proves that no click or failure callback slipped in
        // between.
        runUntil(() -> max.events.size() >= 3);
        assertEquals(Arrays.asList("onInterstitialAdLoaded", "onInterstitialAdDisplayed", "onInterstitialAdHidden"),
                max.events);
    }

    @Test
    public void rewardedLoadsShowsAndRewards() throws InterruptedException {
        adapter.loadRewardedAd(params("video-1"), activity, max);
        runUntil(() -> !max.events.isEmpty());
        adapter.showRewardedAd(params("video-1"), activity, max);
        runUntil(() -> max.events.size() >= 6);
        assertEquals(Arrays.asList("onRewardedAdLoaded", "onRewardedAdDisplayed", "onRewardedAdVideoStarted",
                "onRewardedAdVideoCompleted", "onUserRewarded 5 coins", "onRewardedAdHidden"), max.events);

        // This part uses the SDK's IncentiveVideoAd directly, without the adapter.
        IncentiveVideoAd video = new IncentiveVideoAd(activity, "video-2");
        video.load();
        runUntil(video::canShow);
        assertTrue(video.canShow());
        // After preLoadAd(1, null) on an ad that is already loaded, the ad must still be showable.
        video.preLoadAd(1, null);
        assertTrue(video.canShow());
    }

    @Test
    public void nativeAdLoads() throws InterruptedException {
        adapter.loadNativeAd(params("native-1"), activity, max);
        runUntil(() -> !max.events.isEmpty());
        assertNotNull(max.events.toString(), max.nativeAd);
        // The title starts with the placement id that was requested.
        assertEquals("native-1 ad 1", max.nativeAd.getTitle());
    }

    /** SDK codes reach MAX as the mapped MAX error, keeping the SDK code. */
    @Test
    public void sdkErrorCodesMapToMaxErrors() throws InterruptedException {
        // The same empty placement gives a different code for each format: 113 and NO_FILL for
        // native, but 129 and BAD_REQUEST for rewarded.
        adapter.loadNativeAd(params(""), activity, max);                    // 113: the server has no ad
        runUntil(() -> max.error != null);
        assertEquals(MaxAdapterError.NO_FILL.getErrorCode(), max.error.getErrorCode());
        assertEquals(113, max.error.getThirdPartyErrorCode());

        MaxCallbacks rewarded = new MaxCallbacks(false);
        adapter.loadRewardedAd(params(""), activity, rewarded);              // 129: no placement id
        runUntil(() -> rewarded.error != null);
        assertEquals(MaxAdapterError.BAD_REQUEST.getErrorCode(), rewarded.error.getErrorCode());
        assertEquals(129, rewarded.error.getThirdPartyErrorCode());

        // Removing the active network makes the load fail with 115, which maps to NO_CONNECTION.
        // The network stays off for the rest of the test, so this step comes last.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MaxCallbacks offline = new MaxCallbacks(false);
        adapter.loadInterstitialAd(params("inter-2"), activity, offline);   // 115: no network
        runUntil(() -> offline.error != null);
        assertEquals(MaxAdapterError.NO_CONNECTION.getErrorCode(), offline.error.getErrorCode());
        assertEquals(115, offline.error.getThirdPartyErrorCode());
    }
}
