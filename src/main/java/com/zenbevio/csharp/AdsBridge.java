/*
 * Static bridge between Unity game code and the EvreNix ad SDK, with no instances. init stores the
 * activity, creates an SDKConfig builder, attaches the config and rewarded-video listeners and
 * then hands the built config to EvreNix.init. start then chooses which ad types to enable from a
 * JSON parameter. Reward requests store their scene in a shared static field, which the rewarded
 * listener later sends back to the Unity object "SDKMessenger". The other methods forward directly
 * to EvreNix.
 */
package com.zenbevio.csharp;

import android.app.Activity;
import android.util.Log;

import com.evreNix.EvreNix;
import com.adListener.ConfigConstantListener;
import com.adListener.RewardedVideoListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.plugin.SDKConfig;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsBridge {
    /**
     * Lifecycle codes matched by onLifeCycleEvent; a value matching none of them is ignored.
     */
    public static int EVENT_TYPE_DESTROY = 5;
    public static int EVENT_TYPE_PAUSE = 4;
    public static int EVENT_TYPE_RESUME = 3;
    public static int EVENT_TYPE_START = 1;
    public static int EVENT_TYPE_STOP = 2;
    static Activity mContext;
    /**
     * Scene of the latest reward request; a second request made before the first callback
     * overwrites it, so both callbacks report the newer scene.
     */
    private static String rewardVideoValue = "";
    /**
     * Stays null until init runs, so useCNServer or either listener setter called before init
     * throws NullPointerException.
     */
    static SDKConfig.SDKConfigBuilder builder = null;
    /**
     * Set only after start has passed its parameters on, and never reset here.
     */
    public static boolean s_isStart = false;

    /**
     * The listeners are attached before build, because the config is built once here and handed to
     * EvreNix.
     */
    public static void init(Activity context) {
        mContext = context;
        builder = new SDKConfig.SDKConfigBuilder();
        setConfigConstantListener();
        setRewardVideoListener();
        EvreNix.init(mContext, builder.build());
    }

    public static void start(String startParam) {
        Log.i("--AdsBridge--", "EvreNix start JSON:" + startParam);
        JSONArray enableArr = new JSONArray();
        String realParam = "";
        try {
            JSONObject configJson = new JSONObject(startParam);
            // With a "removeads" key, the key is stripped and enableArr stays empty; for example,
            // {"a":1,"removeads":true} becomes {"a":1} and the enabled types become "[]".
            // Otherwise the types are "[5]" and the original string is passed unchanged.
            if (configJson.has("removeads")) {
                configJson.remove("removeads");
                realParam = configJson.toString();
                Log.i("--AdsBridge--", "EvreNix.start: no ad");
            } else {
                enableArr.put(5);
                realParam = startParam;
                Log.i("--AdsBridge--", "EvreNix.start: has ad");
            }
        } catch (JSONException e) {
            Log.i("--AdsBridge--", "EvreNix start JSON error:" + startParam);
            FirebaseCrashlytics.getInstance().recordException(e);
            // Unparsable input is still passed on as is, but enableArr stays empty, so
            // enableAdWithTypes receives "[]".
            realParam = startParam;
        }
        Log.i("--AdsBridge--", "EvreNix start startParam:" + realParam);
        String enabledAds = enableArr.toString();
        EvreNix.enableAdWithTypes(enabledAds);
        EvreNix.start(realParam);
        s_isStart = true;
    }

    public static void useCNServer() {
        builder.setLogLevel(SDKConfig.LOGLEVEL.VERBOSE);
        builder.useTestServer();
    }

    public static void showInterstitialAD(String sceneName) {
        EvreNix.showInterstitial(sceneName);
    }

    public static void showBottomADBannar(String sceneName) {
        EvreNix.showBanner(sceneName);
    }

    public static void hiddenBottomADBannar() {
        EvreNix.hideBanner();
    }

    public static void showNativeADBannar(String sceneName) {
        // Uses the same banner call as showBottomADBannar, and hiddenNativeADBannar below does
        // nothing.
        EvreNix.showBanner(sceneName);
    }

    public static void hiddenNativeADBannar() {
    }

    public static void showInGameAD(String arg, String arg2) {
        EvreNix.showInGameAds(arg, arg2);
    }

    public static boolean isInGameADready() {
        return EvreNix.isInGameAdsReady();
    }

    public static float getAdEcpmFromUser() {
        // Narrowed to float for the caller, which may lose precision.
        return (float) EvreNix.getAdEcpmFromUser();
    }

    public static void hiddenInGameAD() {
        EvreNix.hideInGameAds();
    }

    public static void showRewardVideo(String scene) {
        rewardVideoValue = scene;
        EvreNix.showRewardVideo(rewardVideoValue);
    }

    public static boolean isInterstitialReady() {
        return EvreNix.isInterstitialReady();
    }

    public static boolean isBannerReady() {
        return EvreNix.isBannerReady();
    }

    public static boolean isNativeBannerReady() {
        // Reports the same readiness as isBannerReady.
        return EvreNix.isBannerReady();
    }

    public static boolean isRewardVideoReady() {
        return EvreNix.isRewardVideoReady();
    }

    /**
     * Updates rewardVideoValue, so the callbacks carry the scene from this call.
     */
    public static void showRewardVideoByScene(String scene) {
        rewardVideoValue = scene;
        EvreNix.showRewardVideo(scene);
    }

    public static void setConfigConstantListener() {
        builder.setConfigConstantListener(new ConfigConstantListener() {
            @Override
            public void onConfigConstantReceived() {
                // This first result is discarded; the value from the second call is what reaches
                // Unity as SetServerConfig.
                AdsBridge.getConfigConstant();
                UnityPlayer.UnitySendMessage("SDKMessenger", "SetServerConfig", AdsBridge.getConfigConstant());
            }
        });
    }

    public static String getConfigConstant() {
        String ret = EvreNix.getConfigConstant();
        return ret;
    }

    public static void setRewardVideoListener() {
        builder.setRewardedAdListener(new RewardedVideoListener() {
            @Override
            public void rewaredVideoCompleted() {
                Log.i("ads--java--", "rewaredVideoCompleted");
                // Reads rewardVideoValue when the callback fires, not when the request was made.
                UnityPlayer.UnitySendMessage("SDKMessenger", "OnRewardVideoCompletedCallback", AdsBridge.rewardVideoValue);
            }

            @Override
            public void rewardedVideoReady() {
            }

            @Override
            public void rewardVideoFailed() {
                Log.i("ads--java--", "rewardVideoFailed");
                UnityPlayer.UnitySendMessage("SDKMessenger", "OnRewardVideoFailedCallback", AdsBridge.rewardVideoValue);
            }
        });
    }

    /**
     * Passes through to _getAdsState, so an unknown class name surfaces as an unchecked
     * RuntimeException.
     */
    public static String GetAdsState(String className) {
        return _getAdsState(className);
    }

    // Returns the name of the superclass of the named class, or "" if it has none.
    private static String _getAdsState(String classname) {
        try {
            // For example, "java.lang.Integer" yields "java.lang.Number", while "java.lang.Object"
            // has no superclass and yields "".
            Class<?> targetClass = Class.forName(classname);
            if (targetClass != null) {
                Class<?> parent = targetClass.getSuperclass();
                if (parent != null) {
                    return parent.getName();
                }
            }
            return "";
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static void onLifeCycleEvent(int nType) {
        if (EVENT_TYPE_START == nType) {
            EvreNix.onStart();
        } else if (EVENT_TYPE_STOP == nType) {
            EvreNix.onStop();
        } else if (EVENT_TYPE_RESUME == nType) {
            EvreNix.onResume();
        } else if (EVENT_TYPE_PAUSE == nType) {
            EvreNix.onPause();
        } else if (EVENT_TYPE_DESTROY == nType) {
            EvreNix.onDestroy();
        }
    }
}
