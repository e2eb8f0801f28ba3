// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is served only as an AAR: plain
// working code with the members the app calls. Loads answer on the main looper: an empty ad unit id fails as no-fill,
// any other id loads. Shows answer shown, then closed. A reported value is 1.0 per mille (1000 micros per impression).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.preload.PreloadCallback;
import com.google.android.gms.ads.preload.PreloadConfiguration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private static boolean initialized;
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    /** Preload buffers, keyed by format and ad unit id: the configuration, and how many ads are ready in it. */
    private static final Map<String, PreloadConfiguration> preloads = new HashMap<>();
    private static final Map<String, Integer> buffered = new HashMap<>();
    private static PreloadCallback preloadCallback;

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initialized = true;
        if (listener != null) {
            StandInAds.post(() -> listener.onInitializationComplete(new InitializationStatus()));
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    private static String key(String adUnitId, AdFormat format) {
        return format + ":" + adUnitId;
    }

    /** Fills a buffer of getBufferSize() ads for each configuration whose unit id fills. */
    public static void startPreload(Context context, List<PreloadConfiguration> configurations, PreloadCallback callback) {
        preloadCallback = callback;
        for (PreloadConfiguration configuration : configurations) {
            String key = key(configuration.getAdUnitId(), configuration.getAdFormat());
            preloads.put(key, configuration);
            buffered.put(key, 0);
            refill(key, configuration.getBufferSize());
        }
    }

    private static void refill(String key, int count) {
        PreloadConfiguration configuration = preloads.get(key);
        if (configuration == null || !StandInAds.fills(configuration.getAdUnitId())) {
            return;
        }
        StandInAds.post(() -> {
            buffered.put(key, buffered.get(key) + count);
            if (preloadCallback != null) {
                preloadCallback.onAdsAvailable(configuration);
            }
        });
    }

    /** True when the preload buffer of the unit holds an ad of the given format. */
    public static boolean isPreloaded(String adUnitId, AdFormat format) {
        Integer count = buffered.get(key(adUnitId, format));
        return count != null && count > 0;
    }

    /** Takes one ad out of the buffer (false when it is empty); the buffer is topped up again afterwards. */
    public static boolean takePreloaded(String adUnitId, AdFormat format) {
        String key = key(adUnitId, format);
        if (!isPreloaded(adUnitId, format)) {
            return false;
        }
        int left = buffered.get(key) - 1;
        buffered.put(key, left);
        if (left == 0 && preloadCallback != null) {
            PreloadConfiguration configuration = preloads.get(key);
            StandInAds.post(() -> preloadCallback.onAdsExhausted(configuration));
        }
        refill(key, 1);
        return true;
    }
}
