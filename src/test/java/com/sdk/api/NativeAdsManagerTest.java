/*
 * Loads a native ad placement three times against an SDK started in the test app and records each
 * listener result in order. It checks that a no-fill blocks new requests until the stored failure
 * time is more than an hour old.
 */
package com.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sdk.imp.internal.loader.ConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsManagerTest {
    /** After a no-fill (113) a placement is not asked again for an hour: loads fail with 118 until then. */
    @Test
    public void noFillThrottlesRequestsForOneHour() {
        AdSdk.init(RuntimeEnvironment.getApplication(), false, true);
        List<Integer> results = new ArrayList<>();
        NativeAdsManager manager = new NativeAdsManager("");   // the server has no ad for an empty placement
        manager.setListener(new NativeAdsManager.NativeAdsListener() {
            @Override public void onAdLoaded() { results.add(0); }
            @Override public void onFailed(int errorCode) { results.add(errorCode); }
        });

        manager.load();
        // Results arrive on the main looper, so it is idled after each load before the next load
        // is made.
        shadowOf(Looper.getMainLooper()).idle();
        manager.load();
        shadowOf(Looper.getMainLooper()).idle();
        // Moving the failure time back one hour and one minute (3,600,000 + 60,000 ms) ends the
        // throttle, so the third load asks the server again and gets 113 once more.
        ConfigStore.putLong("last_failed_time_", System.currentTimeMillis() - 3600000 - 60000);
        manager.load();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(113, 118, 113), results);
    }
}
