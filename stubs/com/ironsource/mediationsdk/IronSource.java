// Stand-in for the IronSource SDK (demand-only interstitial and rewarded, consent). Loads and shows answer on
// the main looper through the listener set last: an empty instance id fails as no fill, any other loads; a show
// answers opened, (rewarded,) closed.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Answers loads and shows on the main looper with no network, no screen and no init step, unlike
 * the SDK, which needs initISDemandOnly first; any id that is not empty is ready at once, and a
 * show posts opened then closed, with rewarded between them for video.
 */
public class IronSource {
    public static Boolean consent;
    public static boolean adaptersDebug;
    public static final Map<String, String> metaData = new HashMap<>();
    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static ISDemandOnlyRewardedVideoListener rewardedListener;
    private static final Set<String> interstitialsReady = new HashSet<>();
    private static final Set<String> rewardedReady = new HashSet<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void setConsent(boolean value) {
        consent = value;
    }

    public static void setAdaptersDebug(boolean debug) {
        adaptersDebug = debug;
    }

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return interstitialsReady.contains(instanceId);
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return rewardedReady.contains(instanceId);
    }

    public static void loadISDemandOnlyInterstitial(Activity activity, String instanceId) {
        // The listener is read when the post runs; with none set, the load is dropped and the id
        // never becomes ready, so later shows of it fail.
        handler.post(() -> {
            if (interstitialListener == null) {
                return;
            }
            if (TextUtils.isEmpty(instanceId)) {
                interstitialListener.onInterstitialAdLoadFailed(instanceId, new IronSourceError(IronSourceError.INTERSTITIAL_NO_FILL, "No fill"));
                return;
            }
            interstitialsReady.add(instanceId);
            interstitialListener.onInterstitialAdReady(instanceId);
        });
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        handler.post(() -> {
            if (interstitialListener == null) {
                return;
            }
            if (!interstitialsReady.remove(instanceId)) {
                interstitialListener.onInterstitialAdShowFailed(instanceId, new IronSourceError(IronSourceError.SHOW_NOT_READY, "No ads to show"));
                return;
            }
            interstitialListener.onInterstitialAdOpened(instanceId);
            interstitialListener.onInterstitialAdClosed(instanceId);
        });
    }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, String instanceId) {
        handler.post(() -> {
            if (rewardedListener == null) {
                return;
            }
            if (TextUtils.isEmpty(instanceId)) {
                rewardedListener.onRewardedVideoAdLoadFailed(instanceId, new IronSourceError(IronSourceError.REWARDED_NO_FILL, "No fill"));
                return;
            }
            rewardedReady.add(instanceId);
            rewardedListener.onRewardedVideoAdLoadSuccess(instanceId);
        });
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        handler.post(() -> {
            if (rewardedListener == null) {
                return;
            }
            if (!rewardedReady.remove(instanceId)) {
                rewardedListener.onRewardedVideoAdShowFailed(instanceId, new IronSourceError(IronSourceError.SHOW_NOT_READY, "No ads to show"));
                return;
            }
            rewardedListener.onRewardedVideoAdOpened(instanceId);
            rewardedListener.onRewardedVideoAdRewarded(instanceId);
            rewardedListener.onRewardedVideoAdClosed(instanceId);
        });
    }
}
