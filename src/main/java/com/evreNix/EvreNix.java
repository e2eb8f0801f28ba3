/*
 * Static entry points the game calls for ads: setup, loading by type, showing, hiding and
 * readiness checks for each format, config lookup, and the activity lifecycle. Each method holds
 * no state of its own and forwards in a single call to AdManager, or reads AdRemoteConfig, so any
 * required call order is kept there.
 */
package com.evreNix;

import android.app.Activity;

import com.facebook.internal.AdManager;
import com.facebook.internal.AdRemoteConfig;
import com.plugin.SDKConfig;

/**
 * Facade of the ad mediation for AdsBridge: each call is handed to AdManager.
 */
public class EvreNix {

    /**
     * Hands the activity and SDK config to AdManager, which the other methods here then call into.
     */
    public static void init(Activity activity, SDKConfig config) {
        AdManager.init(activity, config);
    }

    /**
     * The types string goes to AdManager.loadAdsByKey unchanged; this facade does no parsing of
     * it.
     */
    public static void enableAdWithTypes(String types) {
        AdManager.loadAdsByKey(types);
    }

    public static void start(String json) {
        AdManager.start(json);
    }

    public static void showInterstitial(String scene) {
        AdManager.showInterstitial(scene);
    }

    public static void showBanner(String scene) {
        AdManager.setUserId(scene);
    }

    public static void hideBanner() {
        AdManager.stopCurrentAd();
    }

    public static void showInGameAds(String scene, String arg) {
        AdManager.showInGameAd(scene, arg);
    }

    public static boolean isInGameAdsReady() {
        return AdManager.isInGameReady();
    }

    /**
     * Reads the AdRemoteConfig.adRevenueScale field directly instead of going through AdManager.
     */
    public static double getAdEcpmFromUser() {
        return AdRemoteConfig.adRevenueScale;
    }

    public static void hideInGameAds() {
        AdManager.stopAllAds();
    }

    public static void showRewardVideo(String scene) {
        AdManager.showRewardVideo(scene);
    }

    public static boolean isInterstitialReady() {
        return AdManager.isInterstitialReady();
    }

    public static boolean isBannerReady() {
        return AdManager.isBannerReady();
    }

    public static boolean isRewardVideoReady() {
        return AdManager.isRewardVideoReady();
    }

    public static String getConfigConstant() {
        return AdManager.getConfigJson();
    }

    /**
     * The host activity forwards its own start, stop, resume, pause and destroy callbacks through
     * these five methods.
     */
    public static void onStart() {
        AdManager.onActivityStart();
    }

    public static void onStop() {
        AdManager.onActivityStop();
    }

    public static void onResume() {
        AdManager.resume();
    }

    public static void onPause() {
        AdManager.pause();
    }

    public static void onDestroy() {
        AdManager.destroy();
    }
}
