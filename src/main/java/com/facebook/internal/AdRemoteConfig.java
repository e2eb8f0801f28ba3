/*
 * Holds ad settings as static fields with defaults, overwrites them from a remote JSON string in
 * applyRemoteConfig, and turns reported ad revenue into analytics events. applyRemoteConfig parses
 * the semicolon-separated threshold lists that reportAdRevenue, reportEcpm and the LTV path read
 * later. It also clears stored per-threshold totals whose keys no longer match the new lists.
 * reportAdRevenue scales each revenue by 1/1000, adds it to running totals kept by
 * LocalDataManger, and fires an event for each threshold reached. setSdkConfig must run before
 * getBannerHeight, and apart from the volatile flags the shared statics have no locking.
 */
package com.facebook.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;

import com.adjust.sdk.AdjustEvent;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdSize;
import com.plugin.SDKConfig;
import com.plugin.analytics.AnalyticsControl;
import com.calbetor.lib.base.LocalDataManger;
import com.calbetor.lib.base.SharedPreferencesUtils;
import com.calbetor.lib.base.Tools;
import com.calbetor.lib.firebase.FirebaseHelper;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Declared abstract with only static members, so callers use it through the class rather than
 * instances.
 */
public abstract class AdRemoteConfig {

    /**
     * Set by setSdkConfig; getBannerHeight dereferences it, so it must be assigned before any
     * banner height is asked for.
     */
    public static SDKConfig sdkConfig;

    /**
     * These fields are overwritten from the keys of the same names by applyRemoteConfig; a missing
     * or wrongly typed key leaves the current value.
     */
    public static String config041 = "";
    public static boolean config040 = false;
    public static String config043 = "";
    public static String shopUrl = "";
    public static String config047 = "0";
    public static boolean config048 = false;
    public static boolean config009 = false;
    public static String config010 = "";
    public static int config011 = 13;
    public static String config012 = "";
    /**
     * Keeps the raw "ua_universal_points" string even when it is not valid JSON, because the
     * assignment happens before the parse that would throw.
     */
    public static String tfEventData = "";
    public static String tfEventPlatform = "";
    /**
     * Unlike the string fields above, these stay null, not empty, until applyRemoteConfig finds
     * their keys.
     */
    public static String config050;
    public static String config051;

    /**
     * Filled from the "applovin_APS_*" and "applovin_BM_*" keys with the exact spellings used in
     * applyRemoteConfig.
     */
    public static String applovinApsBanner = "";
    public static String applovinApsInter = "";
    public static String applovinApsReward = "";
    public static String applovinApsKey = "";
    public static String applovinBmSourceId = "";
    public static String applovinBmBanner = "";
    public static String applovinBmInter = "";
    public static String applovinBmRewarded = "";
    public static double applovinBmExtraPrice = 0.01;
    /**
     * Both times are in milliseconds; the remote values are seconds, so a key value of 5 becomes
     * 5000.
     */
    public static long applovinBmBannerTime = 5000;
    public static long applovinBmVideoTime = 10000;

    public static long calculateDateCdMs = 2000; //ms
    public static boolean smartLoad = false;
    public static long rewardVideoShowTime = 15000; //ms
    /**
     * Only the exact string "false" turns this off; any other string turns it on, and a missing
     * key keeps the previous value.
     */
    public static boolean floatFeedback = true;
    /**
     * Never negative after applyRemoteConfig, which clamps it at 0.
     */
    public static double firebaseAdsValue = 0;
    public static boolean inEu = false;
    /**
     * Holds the raw "_inEU_" string as received.
     */
    public static String inEuValue = "0";
    public static volatile boolean initialized;
    public static boolean adsEnabled = true;
    // Set when a config reply arrives: the server's ad lists are then parsed, cached and loaded once.
    public static volatile boolean adFlagEnabled;
    // Comma-separated channel prefixes that are not loaded without personalised-ads consent.
    public static String nonPersonalBlockedNetworks = "";
    public static String privacyUrl = "";
    public static String termsUrl = "";
    // Init-once flags of the Mintegral and InMobi SDKs.
    public static boolean isConfigReady;
    public static boolean adEnabled;

    public static String bigoUrl = "";

    //刷新等待时间，单位s
    public static int delayToChangeText = 5;

    //Native关闭按钮延迟时间，单位s
    public static int nativeAdsCloseTime = 3;

    //Banner刷新时间，单位s
    public static int bannerRefreshTime = 30;

    //load等待时长，默认5s
    public static long adLoadWaitingTime = 5; //sec

    //load等待时长，默认10s
    public static long videoLoadWaitingTime = 10; //sec

    //Banner广告实例丢弃时间，默认5min
    public static long discardBanner = 5 * 60 * 1000; // ms

    //插屏广告实例丢弃时间，默认5min
    public static long discardInterstitial = 5 * 60 * 1000; // ms;

    //Native广告实例丢弃时间，默认5min
    public static long discardNative = 5 * 60 * 1000; //ms

    //弹出菜单广告实例丢弃时间，默认5min
    public static long discardMenu = 5 * 60 * 1000; //ms

    //Video广告实例丢弃时间，默认5min
    public static long discardVideo = 5 * 60 * 1000; //ms

    //RewardVideo广告实例丢弃时间，默认5min
    public static long discardRewardVideo = 5 * 60 * 1000; //ms

    //插屏广告遮挡时间，默认1.5s
    public static double interstitialCoverTime = 1.5; //s

    //banner刷新间隔，默认30s
    public static int bannerTimeCd = 30; // sec

    public static int config004 = 3;

    public static int config005 = 3;

    //loadTime cd
    public static long loadTimeCd = 0; //ms

    public static double adRevenueScale = 0;

    /**
     * Overwritten with the Activity passed on each reportAdRevenue call.
     */
    public static Context appContext;
    /**
     * Built by parseThresholds from the remote config; a null array makes the matching revenue
     * channel do nothing.
     */
    public static double[] firebaseAdThresholds;
    public static double[] facebookAdThresholds;
    public static double[] appsflyerAdThresholds;
    public static double[] ltvThresholds;

    /**
     * Each of these thresholds fires its event at most once, as tracked by reportEcpm through
     * LocalDataManger.
     */
    public static double[] ecpmThresholds;

    /**
     * Adds revenue to one running total per threshold and, when a total reaches its threshold,
     * reports it through reportPurchase and restarts it at 0. Example: threshold 0.1, stored 0.08
     * and revenue 0.03 give 0.11, which is reported and stored as 0; revenue 0.01 would store 0.09
     * instead. totalPrices is changed in place and also returned; null or empty thresholds return
     * it untouched.
     */
    public static JSONObject accumulateImpressionTotals(double revenue, double[] thresholds, JSONObject totalPrices, int sdkIndex) {
        if (thresholds != null && thresholds.length > 0) {
            try {
                for (double threshold : thresholds) {
                    // isImpressionRecorded builds the key with the same expression, so both must
                    // change together or every config load will reset the totals.
                    String eventName = ("sdk_impression_ad_" + Tools.formatEventKey(threshold)).replace(".", "_");
                    double total = totalPrices.optDouble(eventName, 0) + revenue;
                    if (total >= threshold) {
                        reportPurchase(eventName, total, sdkIndex);
                        total = 0;
                    }
                    totalPrices.put(eventName, total);
                }
            } catch (Exception e) {
            }
        }
        return totalPrices;
    }

    /**
     * sdkIndex picks the destination: 1 sends a Firebase event, 2 sends both a purchase event and
     * a plain event through the Facebook methods of AnalyticsControl, and any other value sends an
     * Adjust revenue event only when a token is mapped for eventName. The currency is USD in every
     * branch.
     */
    public static void reportPurchase(String eventName, double total, int sdkIndex) {
        Bundle bundle = new Bundle();
        bundle.putDouble("value", total);
        bundle.putString("currency", "USD");
        if (sdkIndex == 1) {
            AnalyticsControl.sendFirebaseEvent(eventName, bundle);
        } else if (sdkIndex == 2) {
            AnalyticsControl.sendFacebookPurchaseEventWithName(eventName, total, "USD");
            AnalyticsControl.sendFacebookEvent(eventName, total, bundle);
        } else {
            String adjustTokens = AnalyticsControl.getAdjustEventToken(eventName);
            if (!TextUtils.isEmpty(adjustTokens)) {
                AdjustEvent event = new AdjustEvent(adjustTokens);
                event.setRevenue(total, "USD");
                AnalyticsControl.sendAdjustEvent(event);
            }
        }
    }

    /**
     * Behaves like trackAdEvent: a Firebase event with no parameters, plus an Adjust event only
     * when a token is mapped for the name.
     */
    public static void sendAdjustEvent(Activity context, String eventName) {
        AnalyticsControl.sendFirebaseEvent(eventName, null);
        String eventToken = AnalyticsControl.getAdjustEventToken(eventName);
        if (!TextUtils.isEmpty(eventToken)) {
            AnalyticsControl.sendAdjustEvent(new AdjustEvent(eventToken));
        }
    }

    /**
     * For every threshold at or below benefit, sends its event unless the name is already in the
     * set kept by LocalDataManger, then records it there. Example: thresholds 1;5;10 and benefit 6
     * send the 1 and 5 events on the first call and nothing on later calls.
     */
    public static void reportEcpm(Activity context, double benefit) {
        if (ecpmThresholds != null && ecpmThresholds.length > 0) {
            try {
                for (double threshold : ecpmThresholds) {
                    if (benefit >= threshold) {
                        String eventName = ("sdk_ads_ecpm_" + Tools.formatEventKey(threshold)).replace(".", "_");
                        JSONObject eventObject = LocalDataManger.getInstance().getEcpmEventData();
                        if (!eventObject.has(eventName)) {
                            sendAdjustEvent(context, eventName);
                            eventObject.put(eventName, threshold);
                            // Saving after each send keeps earlier records if a later threshold
                            // throws.
                            LocalDataManger.getInstance().setEcpmEventData(eventObject);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * config must not be null, since isDebugMode is called on it; in debug mode its test device id
     * is registered with AdSettings.
     */
    public static void setSdkConfig(SDKConfig config) {
        sdkConfig = config;
        if (sdkConfig.isDebugMode()) {
            AdSettings.addTestDevice(sdkConfig.getTestDeviceId());
        }
    }

    /**
     * Returns pixels, and sdkConfig must be set first. density ignores the user's font
     * scale, so the height does not follow the font setting. When sdkConfig.isAdaptiveBanner() is true, the shorter
     * screen side is passed as the width and the adaptive height is floored at 50. Otherwise the
     * height is 50, so scale 3 gives 150.
     */
    public static int getBannerHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        float scale = activity.getResources().getDisplayMetrics().density;
        // Converting pixels to dp is needed because the adaptive size call takes a width in dp and
        // returns a height in dp.
        int dp = (int) (display.getWidth() / scale);
        int dp1 = (int) (display.getHeight() / scale);
        if (sdkConfig.isAdaptiveBanner()) {
            // The shorter side gives the same height in portrait and landscape.
            int size = Math.min(dp, dp1);
            return (int) (Math.max(AdSize.getLandscapeAnchoredAdaptiveBannerAdSize(activity, size).getHeight(), 50) * scale);
        }
        return (int) (50 * scale);
    }

    /**
     * Dividing by 1000 treats revenue as a per-mille figure: 2.5 becomes 0.0025 for every channel.
     * Each impression channel reads its totals, updates them and writes them back. The channel
     * with index 3 goes through the Adjust branch of reportPurchase. The lifetime total is
     * advanced last.
     */
    public static void reportAdRevenue(Activity context, String adUnit, double revenue) {
        appContext = context;
        LocalDataManger manger = LocalDataManger.getInstance();
        double adValue = (revenue / 1000);
        manger.setFirebaseADTotalPrices(accumulateImpressionTotals(adValue, firebaseAdThresholds, manger.getFirebaseADTotalPrices(), 1));
        manger.setFacebookADTotalPrices(accumulateImpressionTotals(adValue, facebookAdThresholds, manger.getFacebookADTotalPrices(), 2));
        manger.setAppsflyerADTotalPrices(accumulateImpressionTotals(adValue, appsflyerAdThresholds, manger.getAppsflyerADTotalPrices(), 3));
        accumulateLtvEvents(adValue, ltvThresholds, manger.getADLtvTotalPrice(), manger.getADLtvLog());
    }

    /**
     * Every key has its own try block, so a missing or wrongly typed key keeps the previous value
     * and does not stop the keys after it. If remote is not valid JSON, or one of the unguarded
     * steps near the end throws, the outer catch ends the method quietly, and whatever was applied
     * so far stays in place.
     */
    public static void applyRemoteConfig(String remote) {
        try {
            JSONObject keyValue = new JSONObject(remote);
            int seconds = keyValue.optInt("ua_adjust_event_window_period", 90);
            // A missing key gives 90, and values below 8 are raised to 8, so 5 is stored as 8.
            LocalDataManger.getInstance().setUaAdjustEventWindowPeriod(Math.max(seconds, 8));

            try {
                delayToChangeText = keyValue.getInt("delayToChangeText");
            } catch (Exception e) {
            }

            try {
                int timeSeconds = keyValue.getInt("bannerRefreshTime");
                // Values of 10 or less are ignored, keeping the default of 30 or the last accepted
                // value.
                if (timeSeconds > 10) {
                    bannerRefreshTime = timeSeconds;
                }
            } catch (Exception e) {
            }

            try {
                nativeAdsCloseTime = keyValue.getInt("nativeAdsCloseTime");
            } catch (Exception e) {
            }

            try {
                long timeSeconds = keyValue.getInt("discardBanner");
                // Discard times arrive in seconds and are accepted only above 300, the five-minute
                // default, then stored in milliseconds: 600 becomes 600000. The other discard keys
                // below follow the same rule.
                if (timeSeconds > 5 * 60) {
                    discardBanner = timeSeconds * 1000;
                }
            } catch (Exception e) {
            }


            try {
                long timeSeconds = keyValue.getInt("discardInterstitial");
                if (timeSeconds > 5 * 60) {
                    discardInterstitial = timeSeconds * 1000;
                }
            } catch (Exception e) {
            }

            try {
                long timeSeconds = keyValue.getInt("discardNative");
                if (timeSeconds > 5 * 60) {
                    discardNative = timeSeconds * 1000;
                }
            } catch (Exception e) {
            }

            try {
                long timeSeconds = keyValue.getInt("discardMenu");
                if (timeSeconds > 5 * 60) {
                    discardMenu = timeSeconds * 1000;
                }
            } catch (Exception e) {
            }

            try {
                long timeSeconds = keyValue.getInt("discardVideo");
                if (timeSeconds > 5 * 60) {
                    discardVideo = timeSeconds * 1000;
                }
            } catch (Exception e) {
            }

            try {
                long timeSeconds = keyValue.getInt("discardRewardVideo");
                if (timeSeconds > 5 * 60) {
                    discardRewardVideo = timeSeconds * 1000;
                }
            } catch (Exception e) {
            }

            try {
                long timeSeconds = keyValue.getInt("adLoadWaitingTime");
                // Only waits above 3 seconds are accepted; the field stays in seconds.
                if (timeSeconds > 3) {
                    adLoadWaitingTime = timeSeconds;
                }
            } catch (Exception e) {
            }

            try {
                long timeSeconds = keyValue.getInt("videoLoadWaitingTime");
                // Only waits above 5 seconds are accepted.
                if (timeSeconds > 5) {
                    videoLoadWaitingTime = timeSeconds;
                }
            } catch (Exception e) {
            }

            try {
                // The "loadTimeCD" key is in seconds and is stored in milliseconds with no lower
                // bound.
                loadTimeCd = 1000L * keyValue.getInt("loadTimeCD");
            } catch (Exception e) {
            }

            try {
                config004 = keyValue.getInt("config004");
            } catch (Exception e) {
            }

            try {
                config005 = keyValue.getInt("config005");
            } catch (Exception e) {
            }

            try {
                bannerTimeCd = keyValue.getInt("bannerTimeCD");
            } catch (Exception e) {
            }

            try {
                // The key is capitalised "InterstitialCoverTime", unlike the field, and the value
                // is kept in seconds as a double.
                interstitialCoverTime = keyValue.getDouble("InterstitialCoverTime");
            } catch (Exception e) {
            }

            try {
                config048 = keyValue.getBoolean("config048");
            } catch (Exception e) {
            }

            try {
                config009 = keyValue.getBoolean("config009");
            } catch (Exception e) {
            }

            try {
                config010 = keyValue.getString("config010");
            } catch (Exception e) {
            }

            try {
                config011 = keyValue.getInt("config011");
            } catch (Exception e) {
            }

            try {
                config012 = keyValue.getString("config012");
            } catch (Exception e) {
            }

            try {
                config047 = keyValue.getString("config047");
            } catch (Exception e) {
            }

            try {
                LocalDataManger.getInstance().setGroupC(keyValue.getString("weightGroup"));
            } catch (Exception e) {
            }

            try {
                config040 = keyValue.getBoolean("config040");
            } catch (Exception e) {
            }

            try {
                config041 = keyValue.getString("config041");
            } catch (Exception e) {
            }

            try {
                config043 = keyValue.getString("config043");
            } catch (Exception e) {
            }

            try {
                shopUrl = keyValue.getString("shopUrl");
            } catch (Exception e) {
            }

            try {
                config050 = keyValue.getString("config050");
            } catch (Exception e) {
            }

            try {
                config051 = keyValue.getString("config051");
            } catch (Exception e) {
            }

            try {
                tfEventData = keyValue.getString("ua_universal_points");
                LocalDataManger.getInstance().setTFEventData(new JSONObject(tfEventData));
            } catch (Exception e) {
            }

            try {
                tfEventPlatform = keyValue.getString("ua_universal_points_platform");
                LocalDataManger.getInstance().setTFEventData_platform(tfEventPlatform);
            } catch (Exception e) {
            }

            try {
                applovinApsBanner = keyValue.getString("applovin_APS_banner");
            } catch (Exception e) {
            }

            try {
                applovinApsInter = keyValue.getString("applovin_APS_inter");
            } catch (Exception e) {
            }

            try {
                applovinApsReward = keyValue.getString("applovin_APS_reward");
            } catch (Exception e) {
            }

            try {
                applovinApsKey = keyValue.getString("applovin_APS_key");
            } catch (Exception e) {
            }

            try {
                applovinBmSourceId = keyValue.getString("applovin_BM_sourceId");
            } catch (Exception e) {
            }

            try {
                applovinBmBanner = keyValue.getString("applovin_BM_banner");
            } catch (Exception e) {
            }

            try {
                applovinBmInter = keyValue.getString("applovin_BM_inter");
            } catch (Exception e) {
            }

            try {
                applovinBmRewarded = keyValue.getString("applovin_BM_rewarded");
            } catch (Exception e) {
            }

            try {
                applovinBmExtraPrice = keyValue.getDouble("applovin_BM_extra_price");
            } catch (Exception e) {
            }

            try {
                // Seconds from the key are stored as milliseconds; this line and the next have no
                // lower bound.
                applovinBmBannerTime = keyValue.getLong("applovin_BM_banner_time") * 1000;
            } catch (Exception e) {
            }

            try {
                applovinBmVideoTime = keyValue.getLong("applovin_BM_video_time") * 1000;
            } catch (Exception e) {
            }

            try {
                // Seconds are stored in milliseconds with a floor of 1000, so 0 or a negative
                // value becomes 1000 before it is also saved in LocalDataManger.
                calculateDateCdMs = keyValue.getLong("calculateDateCD") * 1000;
                if (calculateDateCdMs < 1000) {
                    calculateDateCdMs = 1 * 1000;
                }
                LocalDataManger.getInstance().setCalculateDateCD(calculateDateCdMs);
            } catch (Exception e) {
            }

            try {
                smartLoad = keyValue.getBoolean("smartload");
            } catch (Exception e) {
            }

            try {
                // optString gives "" for a missing key, so parseThresholds returns null here and
                // clears any earlier eCPM thresholds. The "ua_ads_ltv" key below uses getString,
                // so there a missing key keeps the old array.
                ecpmThresholds = parseThresholds(keyValue.optString("ua_ads_ecpm"));
            } catch (Exception e) {
            }

            try {
                // Floored at 15 seconds: a key of 10 still yields 15000.
                rewardVideoShowTime = keyValue.getLong("rewardVideoShowTime") * 1000;
                if (rewardVideoShowTime < 15000) {
                    rewardVideoShowTime = 15 * 1000;
                }
            } catch (Exception e) {
            }

            try {
                floatFeedback = !keyValue.getString("floatFeedback").equals("false");
            } catch (Exception e) {

            }

            // The whole JSON text is upper-cased so that its keys match the upper-cased
            // "_country_". A country that is not listed falls back to "DEFAULT", then to 0.
            // Example: {"us":0.3,"default":0.1} gives 0.3 for country "us" and 0.1 for "fr".
            // Unparseable JSON becomes an empty object and so yields 0.
            String value = keyValue.optString("ua_firebase_new_ads_value", "");
            if (!TextUtils.isEmpty(value)) {
                String country = keyValue.optString("_country_").toUpperCase();
                JSONObject object;
                try {
                    object = new JSONObject(value.toUpperCase());
                } catch (Exception e) {
                    object = new JSONObject();
                }
                firebaseAdsValue = object.optDouble(country, object.optDouble("DEFAULT", 0));
            } else {
                firebaseAdsValue = keyValue.optDouble("ua_firebase_ads_value", 0);
            }
            firebaseAdsValue = Math.max(firebaseAdsValue, 0);

            try {
                ltvThresholds = parseThresholds(keyValue.getString("ua_ads_ltv"));
            } catch (Exception e) {
            }

            try {
                inEuValue = keyValue.getString("_inEU_");
            } catch (Exception e) {
            }

            // Using the current value as the fallback keeps the old URL when the key is absent.
            privacyUrl = keyValue.optString("privacyUrl", privacyUrl);
            termsUrl = keyValue.optString("termsUrl", termsUrl);

            try {
                nonPersonalBlockedNetworks = keyValue.getString("nonPersonalBlockedNetworks");
            } catch (Exception e) {
            }

            try {
                bigoUrl = keyValue.getString("bigo_url");
            } catch (Exception e) {
            }

            try {
                String value0 = keyValue.getString("ua_adjust_event_tokens");
                LocalDataManger.getInstance().setAdjustEventToken(new JSONObject(value0));
            } catch (Exception e) {
            }

            // Unlike the guarded keys above, these use optString, so a missing key sets the array
            // to null.
            firebaseAdThresholds = parseThresholds(keyValue.optString("config052"));
            facebookAdThresholds = parseThresholds(keyValue.optString("ua_facebook_ads_value"));
            appsflyerAdThresholds = parseThresholds(keyValue.optString("ua_appsflyer_ads_value"));

            // Stored totals are wiped when their keys no longer match one-for-one with the current
            // thresholds. For example, changing the list from 0.1;0.5 to 0.2 clears the old
            // totals, so they do not carry over to the new keys.
            if (!isImpressionRecorded(LocalDataManger.getInstance().getFirebaseADTotalPrices(), firebaseAdThresholds)) {
                LocalDataManger.getInstance().setFirebaseADTotalPrices(new JSONObject());
            }
            if (!isImpressionRecorded(LocalDataManger.getInstance().getFacebookADTotalPrices(), facebookAdThresholds)) {
                LocalDataManger.getInstance().setFacebookADTotalPrices(new JSONObject());
            }
            if (!isImpressionRecorded(LocalDataManger.getInstance().getAppsflyerADTotalPrices(), appsflyerAdThresholds)) {
                LocalDataManger.getInstance().setAppsflyerADTotalPrices(new JSONObject());
            }

            // Builds a reverse map from each non-empty value of a "ref_" key to that key without
            // the prefix: "ref_purchase":"buy" gives buy mapped to purchase. replace strips every
            // occurrence of "ref_", not only the prefix, and when two keys share a value, the one
            // iterated last wins.
            Iterator<String> keys = keyValue.keys();
            HashMap<String, String> params = new HashMap<>();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!TextUtils.isEmpty(key) && key.startsWith("ref_")) {
                    String refKey = keyValue.getString(key);
                    if (!TextUtils.isEmpty(refKey)) {
                        params.put(refKey, key.replace("ref_", ""));
                    }
                }
            }
            AnalyticsControl.setReflectMap(params);
        } catch (Exception e) {
        }
    }

    /**
     * True only when every threshold has a key and the key count equals the threshold count. The
     * key is built as accumulateImpressionTotals writes it. Null arguments or
     * empty thresholds give false, which triggers a reset.
     */
    public static boolean isImpressionRecorded(JSONObject totalPrices, double[] thresholds) {
        if (totalPrices != null && thresholds != null && thresholds.length > 0) {
            for (int i = 0; i < thresholds.length; i++) {
                String eventKey = ("sdk_impression_ad_" + Tools.formatEventKey(thresholds[i])).replace(".", "_");
                if (!totalPrices.has(eventKey)) {
                    return false;
                }
            }
            Iterator<String> keys = totalPrices.keys();
            int count = 0;
            while (keys.hasNext()) {
                keys.next();
                count++;
            }
            return count == 0 || count == thresholds.length;
        }
        return false;
    }

    /**
     * Splits on semicolons and parses each part: "0.1;0.5;1" gives [0.1, 0.5, 1.0], and "0.1;"
     * gives [0.1] because split drops trailing empty parts. Null or empty input returns null.
     */
    public static double[] parseThresholds(String configString) {
        double[] thresholds = null;
        try {
            if (!TextUtils.isEmpty(configString)) {
                String[] thresholdArray = configString.split(";");
                thresholds = new double[thresholdArray.length];
                for (int i = 0; i < thresholdArray.length; i++) {
                    thresholds[i] = Double.parseDouble(thresholdArray[i]);
                }
            }
        } catch (Exception e) {
        }
        return thresholds;
    }

    /**
     * Adds revenue to a lifetime total that is never reset, and sends each "sdk_ads_ltv_" event
     * once, when the new total first reaches its threshold. Example: total 0.9, revenue 0.2 and
     * thresholds 1;2 give 1.1, which sends only the 1 event and saves 1.1. With null or empty
     * thresholds, the total is not updated either.
     */
    public static void accumulateLtvEvents(double revenue, double[] thresholds, double totalRevenue, JSONObject trackedEvents) {
        if (thresholds != null && thresholds.length > 0) {
            double newRevenue = totalRevenue + revenue;
            try {
                for (double threshold : thresholds) {
                    String eventName = ("sdk_ads_ltv_" + Tools.formatEventKey(threshold)).replace(".", "_");
                    if (!trackedEvents.optBoolean(eventName, false) && newRevenue >= threshold) {
                        trackAdEvent(eventName);
                        trackedEvents.put(eventName, true);
                        // The sent names are saved after each send, so a send is remembered even
                        // if a later step throws.
                        LocalDataManger.getInstance().setADLtvLog(trackedEvents);
                    }
                }
                LocalDataManger.getInstance().setADLtvTotalPrice(newRevenue);
            } catch (Exception e) {
            }
        }
    }

    /**
     * For each semicolon-separated name in config041, sends the Firebase event "tf_" plus the name
     * when the Firebase remote boolean of that name is true, then marks the name as sent. A name
     * already marked is skipped unless config040 is true, in which case it is sent again on every
     * call. Until isReadOldData is true, a true entry for the name in the "w" preferences also
     * marks it sent.
     */
    public static void syncDynamicEvents(Context context) {
        LocalDataManger manger = LocalDataManger.getInstance();
        if (context != null && !TextUtils.isEmpty(config041)) {
            try {
                String eventKey = "tf_";
                for (String key : config041.split(";")) {
                    if (!manger.isReadOldData() && new SharedPreferencesUtils(context, "w").get(key, false)) {
                        manger.setDynamicEventName(key);
                    }
                    boolean isSent = manger.getDynamicEventName(key);
                    if (!config040 && isSent) {
                        continue;
                    }
                    if (FirebaseHelper.getRemoteBoolean(key)) {
                        AnalyticsControl.sendFirebaseEvent(eventKey + key, null);
                        LocalDataManger.getInstance().setDynamicEventName(key);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends the Firebase event, and sends an Adjust event only when a token is mapped for the
     * name.
     */
    public static void trackAdEvent(String eventName) {
        AnalyticsControl.sendFirebaseEvent(eventName, null);
        String eventToken = AnalyticsControl.getAdjustEventToken(eventName);
        if (!TextUtils.isEmpty(eventToken)) {
            AnalyticsControl.sendAdjustEvent(new AdjustEvent(eventToken));
        }
    }
}
