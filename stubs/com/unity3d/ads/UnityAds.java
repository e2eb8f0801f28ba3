// Stand-in for the Unity Ads SDK entry (com.unity3d.ads.UnityAds). Loads and shows answer on the main looper:
// an empty placement fails as NO_FILL, any other loads; a show of a loaded placement answers start, then
// complete (COMPLETED, which is the reward).
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * A show plays nothing here: a loaded placement answers start, then COMPLETED at once, never a
 * click or SKIPPED, unlike Unity Ads.
 */
public class UnityAds {
    public enum UnityAdsLoadError { INITIALIZE_FAILED, INTERNAL_ERROR, INVALID_ARGUMENT, NO_FILL, TIMEOUT }

    public enum UnityAdsShowError { NOT_INITIALIZED, NOT_READY, INVALID_ARGUMENT, INTERNAL_ERROR }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    public static String gameId;
    public static boolean debugMode;
    public static boolean initialized;
    private static final Set<String> loaded = new HashSet<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Context context, String id) {
        gameId = id;
        // Set at once from the id alone, unlike Unity Ads, where initialization completes later.
        initialized = !TextUtils.isEmpty(id);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        handler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill");
                return;
            }
            loaded.add(placementId);
            listener.onUnityAdsAdLoaded(placementId);
        });
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        handler.post(() -> {
            if (!loaded.remove(placementId)) {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement not ready");
                return;
            }
            listener.onUnityAdsShowStart(placementId);
            listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
        });
    }
}
