/*
 * Wraps Adjust, ThinkingData, Facebook, Firebase and Sentry behind static methods, with all state
 * held in static fields shared by every caller. initAnalytics or initAnalyticsWithAFCallback runs
 * first with the Application: it reads manifest metadata, starts Adjust and registers a dialog
 * receiver and the activity lifecycle callbacks. activeThinkingData later switches ThinkingData on
 * and starts a timer whose ticks drive session and online-time counting. The lifecycle callbacks
 * count started activities to detect foreground and background, and on background they write the
 * counters to LocalDataManger. Most send and set methods check thinkingDataActive or an
 * isAvailable() call and do nothing when it fails; onDestroy resets the flags.
 */
package com.plugin.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.OnAdidReadListener;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeferredDeeplinkResponseListener;
import com.google.analytics.FacebookHelper;
import com.google.analytics.FirebaseHelper2;
import com.google.analytics.InstallReferrerHelper;
import com.google.analytics.SystemDialogReceiver;
import com.google.analytics.ThinkingDataHelper;
import com.calbetor.lib.base.LocalDataManger;
import com.calbetor.lib.base.NetWorkHelper;
import com.calbetor.lib.base.NetWorkListener;
import com.calbetor.lib.base.OnCallBackDelegate;
import com.calbetor.lib.base.OnCallBackListener;
import com.calbetor.lib.base.SentryManger;
import com.calbetor.lib.base.ThreadPool;
import com.calbetor.lib.base.TimerTools;
import com.calbetor.lib.base.Tools;
import com.calbetor.lib.firebase.FirebaseHelper;

import io.sentry.Sentry;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsControl {
    /**
     * Adjust event token read from the "adjust_iap" metadata during init. It becomes "" when the
     * key or the metadata is missing, and that turns sendAdjustPurchaseEvent into a no-op; it
     * stays null until init reaches the metadata reads.
     */
    public static String adjust_revenue;
    /**
     * Last deep link known here. It is loaded from LocalDataManger at the end of init, overwritten
     * by requestDeepLink and reset to "" by onDestroy.
     */
    public static String deepLinkUrl = "";
    /**
     * Set true only in activeThinkingData, and only after its activity, appId and serverUrl checks
     * pass; onDestroy sets it false again.
     */
    public static boolean thinkingDataActive;
    /**
     * Starts true, so the first foreground after ThinkingData is active emits no "new_session".
     * Each later return from background does emit one; onDestroy sets it back to true.
     */
    public static boolean newSession = true;
    /**
     * Timer ticks since the last reset. It is reset to 0 on each foreground transition and after a
     * close-session event is sent.
     */
    public static long sessionTime;
    /**
     * Created and registered only while null, so repeated init calls do not register a second
     * receiver.
     */
    public static SystemDialogReceiver systemDialogReceiver;
    public static Application application;
    /**
     * Raw map from caller event names to Facebook event names, set by setReflectMap. While it is
     * null, sendEvent sends nothing to Facebook.
     */
    public static HashMap reflectMap;
    /**
     * Ticks counted toward the next online unit while LocalDataManger.isOnLinePlay is true. Every
     * 60th tick it wraps to 0 and onLineAllTime grows by 1.
     */
    public static int onLineCount;
    /**
     * Number of activities started but not yet stopped. It changes in onActivityStarted and
     * onActivityStopped, not in the resume callbacks, and 0 means no activity is visible.
     */
    public static int resumeActivityCount;
    /**
     * Completed 60-tick units of online time, restored from and saved to LocalDataManger around
     * each foreground period.
     */
    public static Double onLineAllTime = 0D;
    /**
     * Launch activity class name set during init; view open and close events are not sent for that
     * activity.
     */
    public static String componentClassName = "";
    /**
     * Only onActivityStarted and onActivityStopped do work; together they detect the app going to
     * foreground and to background.
     */
    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The count is decremented before the check, so 0 here means the last visible activity
            // has just stopped.
            --resumeActivityCount;
            if (resumeActivityCount == 0) {
                // The close-session event goes out before anything is saved, while sessionTime
                // still holds this foreground period's ticks.
                if (getThinkingDataActive()) {
                    sendCloseSessionEvent();
                }
                // Saving the counters and clearing isOnLinePlay stops the timer from counting
                // online ticks in background; the next foreground restores the saved values.
                LocalDataManger.getInstance().setOnLineCount(onLineCount);
                LocalDataManger.isOnLinePlay = false;
                LocalDataManger.getInstance().setOnLineAllTime(onLineAllTime);
                // The save runs as a ThreadPool task, outside the lifecycle callback, and uses the
                // stopped activity as its context.
                ThreadPool.addTask(new Runnable() {
                    @Override
                    public void run() {
                        LocalDataManger.getInstance().saveLocalConfig(activity);
                    }
                });
            }
            // Reports a close for every stopped activity except the launch activity, named by
            // getLocalClassName (the class name relative to the package).
            if (getThinkingDataActive()) {
                try {
                    if (!activity.getLocalClassName().equals(componentClassName)) {
                        JSONObject properties = new JSONObject();
                        properties.put("sdk_view_name", activity.getLocalClassName());
                        properties.put("sdk_view_action", "close");
                        ThinkingDataHelper.track("sdk_view_event", properties.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Checked before the increment, so this block runs only on the 0-to-1 transition, when
            // the app enters the foreground.
            if (resumeActivityCount == 0) {
                if (getThinkingDataActive()) {
                    setSessionTime(0);
                    // Example: on a cold start newSession is true, so no event is sent and it
                    // becomes false; after background and return, "new_session" is tracked.
                    if (!getNewSession()) {
                        ThinkingDataHelper.track("new_session", null);
                    }
                    setNewSession(false);
                }
                // Restores the counters saved at the last background transition, so online time
                // carries over between foreground periods.
                onLineCount = LocalDataManger.getInstance().getOnLineCount();
                LocalDataManger.isOnLinePlay = true;
                onLineAllTime = LocalDataManger.getInstance().getOnLineAllTime();
            }
            resumeActivityCount++;

            // Mirrors the close event: an "open" view event for every activity except the launch
            // activity.
            if (getThinkingDataActive()) {
                try {
                    if (!activity.getLocalClassName().equals(componentClassName)) {
                        JSONObject properties = new JSONObject();
                        properties.put("sdk_view_name", activity.getLocalClassName());
                        properties.put("sdk_view_action", "open");
                        ThinkingDataHelper.track("sdk_view_event", properties.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Returns the same field as getDeepLink.
     */
    public static String getDeepLinkUrl2() {
        return deepLinkUrl;
    }

    /**
     * Reads the server URL from the config key "url_td". If that URL is empty, the four-argument
     * overload returns without activating ThinkingData.
     */
    public static void activeThinkingData(Activity activity, String appId, boolean isDebug) {
        String configUrl = Tools.getConfigUrl(activity, "url_td");
        activeThinkingData(activity, appId, configUrl, isDebug);
    }

    // Returns the session time before incrementing it
    public static long tickSessionTime() {
        return sessionTime++;
    }

    public static boolean getThinkingDataActive() {
        return thinkingDataActive;
    }

    /**
     * Removes every ThinkingData super property, but only while ThinkingData is active.
     */
    public static void clearTDPublicEventProperties(Context context) {
        if (thinkingDataActive) {
            ThinkingDataHelper.clearSuperProperties(context);
        }
    }

    /**
     * Ignored when inactive, when key is empty or when context is null.
     */
    public static void clearTDPublicEventProperty(Context context, String key) {
        if (thinkingDataActive && !TextUtils.isEmpty(key) && context != null) {
            ThinkingDataHelper.unsetSuperProperty(context, key);
        }
    }

    public static boolean getNewSession() {
        return newSession;
    }

    /**
     * The adid arrives asynchronously. A non-empty one is stored locally, set once on the
     * ThinkingData user profile and tagged in Sentry, and any exception there is swallowed. It is
     * called from activeThinkingData and after each attribution change.
     */
    public static void fetchAdjustAdId() {
        Adjust.getAdid(new OnAdidReadListener() {
            @Override
            public void onAdidRead(String adid) {
                try {
                    if ( !TextUtils.isEmpty(adid) ){
                        LocalDataManger.getInstance().setAdjustAdId(adid);
                        JSONObject properties2 = new JSONObject();
                        properties2.put("aj_u_id", adid);
                        ThinkingDataHelper.userSetOnce(properties2);
                        Sentry.setTag("sdk_aj_u_id",adid);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public static String getDeepLink() {
        return deepLinkUrl;
    }

    /**
     * Returns "" rather than null when ThinkingData is inactive or context is null.
     */
    public static String getDeviceId(Context context) {
        if (!thinkingDataActive || context == null) {
            return "";
        }
        return ThinkingDataHelper.getDeviceId(context);
    }

    /**
     * Whole units plus the partial unit in progress; for example, onLineAllTime 3 and onLineCount
     * 30 give 3 + 30/60 = 3.5.
     */
    public static Double getOnlineTime() {
        return (onLineAllTime + ((double) onLineCount) / 60D);
    }

    /**
     * Returns null when inactive, while the id getters return "" in that case.
     */
    public static String getTDPresetProperty() {
        if (thinkingDataActive) {
            return ThinkingDataHelper.getPresetPropertiesJson();
        }
        return null;
    }

    public static String getUserDistinctId(Context context) {
        if (!thinkingDataActive || context == null) {
            return "";
        }
        return ThinkingDataHelper.getDistinctId(context);
    }

    public static String getUserId(Activity activity) {
        return Tools.getUserId(activity);
    }

    /**
     * Returns null when inactive; activeThinkingData leaves out sdk_time_zone when this returns
     * null.
     */
    public static Double getZoneOffset() {
        if (thinkingDataActive) {
            return ThinkingDataHelper.getZoneOffset();
        }
        return null;
    }

    public static void initAnalytics(Application app) {
        initAnalyticsWithAFCallback(app, null);
    }

    /**
     * Firebase, Sentry and the local config are set up first, so LocalDataManger holds stored
     * values before anything below reads them; a null app does nothing.
     */
    public static void initAnalyticsWithAFCallback(Application app, OnAttributionChangedListener onAttributionChangedListener) {
        if (app == null) {
            return;
        }
        FirebaseHelper.init(app);
        SentryManger.initSentry(app);
        LocalDataManger.getInstance().readLocalConfig(app);
        if (systemDialogReceiver == null) {
            systemDialogReceiver = new SystemDialogReceiver();
            application = app;
            // The three-argument overload with RECEIVER_NOT_EXPORTED is used from API 33, where
            // that flag exists; older versions use the two-argument call.
            if (Build.VERSION.SDK_INT >= 33) {
                application.registerReceiver(systemDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS),Context.RECEIVER_NOT_EXPORTED);
            }else {
                application.registerReceiver(systemDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }
        }
        componentClassName = Tools.getLaunchClassName(app);
        // From Android P a WebView data directory cannot be shared between processes, so each
        // process other than the main one gets its own suffix named after the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = app.getPackageName();
            if (!processName.equals(packageName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // Returns here when Tools.inProcess is false for the package name. Adjust, the lifecycle
        // callbacks and the SDK setups below are then skipped in that process.
        if (!Tools.inProcess(app, app.getPackageName())) {
            return;
        }

        ThinkingDataHelper.calculateDateData(app,false);
        Sentry.setTag("sdk_game_version", Tools.getGameVersionCode(app.getApplicationContext()));
        Sentry.setTag("sdk_game_build", String.valueOf(Tools.getGameBuildCode(app)));

        Sentry.setTag("sdk_source", "SDK");
        Sentry.setTag("sdk_sdk_build", String.valueOf(Tools.getPluginVersionCode(app)));
        Sentry.setTag("sdk_sdk_version",Tools.getPluginVersion(app));
        Sentry.setTag("pn",app.getPackageName());
        String sentryDsn = null;
        // A missing metadata bundle throws here and is caught, so sentryDsn stays null and no DSN
        // is set.
        try {
            ApplicationInfo applicationInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            sentryDsn = applicationInfo.metaData.getString("sentry_dsn");
        } catch (Exception e) {
        }
        if ( !TextUtils.isEmpty(sentryDsn) ) {
            SentryManger.setSentryDsn(sentryDsn, Tools.getGameVersionCode(app));
        }

        // Each metadata read repeats the lookup in its own try; a missing key or missing metadata
        // gives "" for the token.
        String token;
        try {
            ApplicationInfo applicationInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            token = applicationInfo.metaData.getString("adjust_token");
            if ( token == null ) {
                token = "";
            }
        } catch (Exception e) {
            token = "";
        }

        try {
            ApplicationInfo applicationInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            adjust_revenue = applicationInfo.metaData.getString("adjust_iap");
            if ( adjust_revenue == null ) {
                adjust_revenue = "";
            }
        } catch (Exception e) {
            adjust_revenue = "";
        }
        String adjustEnv;
        // Sandbox is chosen only when "adjust_use_sandbox" is true; a missing key or any failure
        // falls back to production.
        try {
            ApplicationInfo applicationInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            boolean useSandbox = applicationInfo.metaData.getBoolean("adjust_use_sandbox",false);
            if ( useSandbox ) {
                adjustEnv = "sandbox";
            }else{
                adjustEnv = "production";
            }
        } catch (Exception e) {
            adjustEnv = "production";
        }
        AdjustConfig config = new AdjustConfig(app, token, adjustEnv);
        // A deferred deep link is stored and forwarded to InstallLink and DeepLinkHelper;
        // returning false asks Adjust not to open the link itself.
        config.setOnDeferredDeeplinkResponseListener(new OnDeferredDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri uri) {
                LocalDataManger.getInstance().setAdjustDeepLinkUrl(uri.toString());
                InstallLink.dispatchAdjustDeepLink(uri.toString());
                DeepLinkHelper.callDeferredDeeplinkListener(uri);
                return false;
            }
        });
        // On each attribution change the adid is fetched again, then the caller's listener, if
        // any, receives the attribution.
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                fetchAdjustAdId();
                if ( onAttributionChangedListener!= null ){
                    onAttributionChangedListener.onAttributionChanged(attribution);
                }
            }
        });
        // Uses the standard Facebook application id metadata and passes it to Adjust only when it
        // is non-empty.
        String fbAppId;
        try {
            ApplicationInfo applicationInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            fbAppId = applicationInfo.metaData.getString("com.facebook.sdk.ApplicationId");
        } catch (Exception e) {
            fbAppId = null;
        }
        if (!TextUtils.isEmpty(fbAppId)) {
            config.setFbAppId(fbAppId);
        }
        // Passes a list of two domains to Adjust's URL strategy.
        String[] urls = new String[]{"adjust.world", "adjust.com"};
        config.setUrlStrategy(Arrays.asList(urls),true,false);


        // Lets Adjust keep sending while the app is in background.
        config.enableSendingInBackground();

        Adjust.initSdk(config);
        // These callbacks and the timer from activeThinkingData together drive session and
        // online-time counting.
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // The Facebook SDK and its logger each have their own availability check.
        if (FacebookHelper.isAvailable()){
            FacebookHelper.initialize(app);
        }
        if (FacebookHelper.isAvailable()){
            FacebookHelper.initLogger(app);
        }

        if (FirebaseHelper2.isAvailable()){
            FirebaseHelper2.init( app );
        }
        // A failing install referrer fetch is printed, not rethrown, so init still reaches the
        // deep link load.
        if ( InstallReferrerHelper.isAvailable() ) {
            try {
                InstallReferrerHelper.fetchInstallReferrer(app);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Loaded last, so getDeepLink returns the stored link once init finishes.
        deepLinkUrl = LocalDataManger.getInstance().getDeepLinkUrl();
    }

    /**
     * After this, every ThinkingData-gated method is a no-op until activeThinkingData runs again.
     * Unregistering is wrapped in try because it throws for a receiver that is not registered.
     */
    public static void onDestroy() {
        if (thinkingDataActive) {
            ThinkingDataHelper.clearContext();
        }
        if (FacebookHelper.isAvailable() ){
            FacebookHelper.release();
        }
        if ( FirebaseHelper2.isAvailable() ){
            FirebaseHelper2.release();
        }
        thinkingDataActive = false;
        deepLinkUrl = "";
        newSession = true;
        SentryManger.destroy();
        try {
            if (systemDialogReceiver != null && application != null) {
                application.unregisterReceiver(systemDialogReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwarded only while ThinkingData is active.
     */
    public static void onPause() {
        if (thinkingDataActive) {
            ThinkingDataHelper.onPause();
        }
    }

    public static void onResume() {
        if (thinkingDataActive) {
            ThinkingDataHelper.onResume();
        }
    }

    /**
     * Only Facebook is asked. When it is unavailable the callback is not invoked, unlike
     * requestFacebookDeepLink, which falls back to the stored link.
     */
    public static void requestDeepLink(Context context, OnCallBackListener callback) {
        if ( context == null ){
            return;
        }
        if (FacebookHelper.isAvailable()){
            FacebookHelper.fetchDeferredLink(context,new OnCallBackListener() {
                @Override
                public void onCallBack(String url) {
                    // The url is stored as received, null included, in both the field and
                    // LocalDataManger before the callback sees it.
                    setDeepLinkUrl2(url);
                    LocalDataManger.getInstance().setDeepLinkUrl( getDeepLinkUrl2() );
                    if (callback != null) {
                        callback.onCallBack(getDeepLinkUrl2());
                    }
                }
            });
        }
    }

    public static String setDeepLinkUrl2(String deepLink) {
        deepLinkUrl = deepLink;
        return deepLinkUrl;
    }

    /**
     * A null url keeps the previously stored link. The callback always receives the stored value,
     * and deepLinkUrl is not updated.
     */
    public static void requestFacebookDeepLink(Context context, OnCallBackListener callback) {
        if (FacebookHelper.isAvailable()){
            FacebookHelper.fetchDeferredLink(context,new OnCallBackListener() {
                @Override
                public void onCallBack(String url) {
                    if ( url != null ){
                        LocalDataManger.getInstance().setDeepLinkUrl( url );
                    }
                    if (callback != null) {
                        callback.onCallBack(LocalDataManger.getInstance().getDeepLinkUrl());
                    }
                }
            });
        }else{
            if (callback != null) {
                callback.onCallBack(LocalDataManger.getInstance().getDeepLinkUrl());
            }
        }

    }

    /**
     * The body always has taDistinctId ("" when ThinkingData is inactive) and adds ajUserId and
     * accountId only when non-empty. isDebug selects the config URL key, and the result goes to
     * the delegate if it is non-null.
     */
    public static void requestTagMessage(Activity activity, boolean isDebug, final OnCallBackDelegate onCallBackDelegate) {
        String url = Tools.getConfigUrl(activity, isDebug ? "url_tag_debug" : "url_tag");
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("taDistinctId", getUserDistinctId(activity));
            String adjustAdId = LocalDataManger.getInstance().getAdjustAdId();
            if (!TextUtils.isEmpty(adjustAdId)) {
                requestBody.put("ajUserId", adjustAdId);
            }
            if ( !TextUtils.isEmpty( Tools.getUserId( activity ) ) ) {
                requestBody.put( "accountId", Tools.getUserId( activity ) );
            }
        } catch (Exception e) {
        }
        NetWorkHelper.makeHttpPostRequest(activity, NetWorkHelper.log1(url), false, requestBody, new NetWorkListener() {
            @Override
            public void onRequestFailed(int code, String message) {
                if (onCallBackDelegate != null) {
                    onCallBackDelegate.onFailure(code, message);
                }
            }

            @Override
            public void onRequestSuccess(String data) {
                if (onCallBackDelegate != null) {
                    onCallBackDelegate.onSuccess(data);
                }
            }
        });
    }

    /**
     * Example: block "shop" and buttonName "buy" give sense "shop_buy" with action "click".
     */
    public static void sendAdSenseButtonClick(String block, String buttonName) {
        sendAdSenseAction(block + "_" + buttonName, "click");
    }

    public static void sendAdSenseButtonShow(String block, String buttonName) {
        sendAdSenseAction(block + "_" + buttonName, "show");
    }

    /**
     * The order of the parts differs from the button methods: adType comes first, then block.
     */
    public static void sendAdSenseRewarded(String adType, String block) {
        sendAdSenseAction(adType + "_" + block, "done");
    }

    public static void sendAdSenseShow(String block) {
        sendAdSenseAction(block, "show");
    }

    public static void sendAdSenseShowAd(String adType, String block) {
        sendAdSenseAction(adType + "_" + block, "show_ad");
    }
    /**
     * Events are dropped once the retention day passes the window period. Example: with day 8 and
     * window 7 nothing is sent; with day 7 the event is sent.
     */
    public static void sendAdjustEvent(AdjustEvent adjustEvent) {
        if ( LocalDataManger.getInstance().getRetentionDay() > LocalDataManger.getInstance().getUaAdjustEventWindowPeriod() ){
            return;
        }
        if ( adjustEvent != null ) {
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * The name is mapped to a token through the stored token map; an unknown name gives "" and
     * nothing is sent.
     */
    public static void sendAdjustEventWithName(String eventName) {
        if (!TextUtils.isEmpty(eventName)) {
            String adjustEventToken = getAdjustEventToken(eventName);
            if (!TextUtils.isEmpty(adjustEventToken)) {
                AdjustEvent adjustEvent = new AdjustEvent( adjustEventToken );
                sendAdjustEvent(adjustEvent);
            }
        }
    }

    public static void sendAdjustEventWithToken(String eventToken) {
        if (!TextUtils.isEmpty(eventToken)) {
            AdjustEvent adjustEvent = new AdjustEvent( eventToken );
            sendAdjustEvent(adjustEvent);
        }
    }

    /**
     * Needs the "adjust_iap" token from init and still goes through the retention-window check in
     * sendAdjustEvent.
     */
    public static void sendAdjustPurchaseEvent(double revenue, String currency) {
        if (!TextUtils.isEmpty(adjust_revenue)) {
            AdjustEvent adjustEvent = new AdjustEvent(adjust_revenue);
            adjustEvent.setRevenue(revenue, currency);
            sendAdjustEvent(adjustEvent);
        }
    }

    /**
     * Fewer than 2 ticks sends nothing and leaves sessionTime as it is. Otherwise the value is
     * copied into the properties and reset to 0 before tracking, so the count restarts from 0
     * after each close event.
     */
    public static void sendCloseSessionEvent() {
        if (sessionTime < 2) {
            return;
        }
        if (thinkingDataActive) {
            try {
                JSONObject properties = new JSONObject();
                properties.put("sdk_session_time", sessionTime);
                sessionTime = 0;
                ThinkingDataHelper.track("sdk_close_session", properties.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * paramsJson is turned into a Bundle for Facebook, while ThinkingData receives the original
     * JSON string.
     */
    public static void sendEvent(String eventName, String paramsJson) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        Bundle bundle = jsonToBundle(paramsJson);
        if (FacebookHelper.isAvailable()) {
            if (reflectMap != null) {
                if (reflectMap.containsKey(eventName)) {
                    // eventName is reassigned here, so ThinkingData below receives the mapped name when
                    // Facebook is available and the name is in reflectMap. Otherwise it receives
                    // the caller's name. Facebook only gets events that have a mapping.
                    eventName = (String) reflectMap.get(eventName);
                    FacebookHelper.logEvent(eventName, bundle);
                }
            }
        }
        if (thinkingDataActive) {
            ThinkingDataHelper.track(eventName, paramsJson);
        }
    }

    /**
     * The event is always logged under its own name, and a mapped event is logged a second time
     * under the mapped name. Example: with mapping "win"→"Achieved", both "win" and "Achieved" are
     * logged.
     */
    public static void sendFacebookEvent(String eventName, Bundle bundle) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (FacebookHelper.isAvailable()){
            FacebookHelper.logEvent(eventName, bundle);
            if (reflectMap != null) {
                if (reflectMap.containsKey(eventName)) {
                    FacebookHelper.logEvent((String) reflectMap.get(eventName), bundle);
                }
            }
        }
    }

    public static void sendFacebookEvent(String eventName, double valueToSum, Bundle bundle) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (FacebookHelper.isAvailable()){
            FacebookHelper.logValueEvent(eventName, valueToSum, bundle);
        }
    }

    /**
     * Currency.getInstance throws for a null or unknown currency code; the exception is caught and
     * the purchase is dropped without notice.
     */
    public static void sendFacebookPurchaseEvent(double price, String currency, String paramsJson) {
        Bundle bundle = jsonToBundle(paramsJson);
        if (FacebookHelper.isAvailable()) {
            try {
                FacebookHelper.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currency), bundle);
            } catch (Exception e) {
            }
        }
    }

    public static void sendFacebookPurchaseEventWithName(String eventName, double price, String currency) {
        if (FacebookHelper.isAvailable()) {
            if (reflectMap != null) {
                if (reflectMap.containsKey(eventName)) {
                    // The mapped name is not used for logging. Only the presence of eventName in
                    // reflectMap decides whether the purchase is sent, and currency goes in as the
                    // currency code.
                    sendFacebookPurchaseEvent(price, currency, null);
                }
            }
        }
    }

    /**
     * Appends "_fba"; for example, "level_up" is logged as "level_up_fba".
     * sendFirebaseStandardEvent logs the name unchanged.
     */
    public static void sendFirebaseEvent(String eventName, Bundle bundle) {
        if (!FirebaseHelper2.isAvailable()) {
            return;
        }
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        FirebaseHelper2.logEvent(eventName + "_fba", bundle);
    }

    public static void sendFirebaseStandardEvent(String eventName, Bundle bundle) {
        if ( !FirebaseHelper2.isAvailable() ) {
            return;
        }
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        FirebaseHelper2.logEvent(eventName, bundle);
    }

    /**
     * The Facebook purchase is sent even with a null context, and the Adjust purchase only when
     * context is non-null.
     */
    public static void sendPurchaseEvent(Context context, double price, String currency, String paramsJson) {
        sendFacebookPurchaseEvent(price, currency, paramsJson);
        if (context == null) {
            return;
        }
        sendAdjustPurchaseEvent(price, currency);
    }

    /**
     * str and str2 are not used; the method behaves like the four-argument overload.
     */
    @Deprecated
    public static void sendPurchaseEvent(Context context, String str, String str2, double price, String currency, String paramsJson) {
        sendFacebookPurchaseEvent(price, currency, paramsJson);
        if (context == null) {
            return;
        }
        sendAdjustPurchaseEvent(price, currency);
    }

    /**
     * Bundle values are copied to JSON with bundleToJson, so null values are left out.
     */
    public static void sendThinkingDataEvent(String eventName, Bundle bundle) {
        if (thinkingDataActive) {
            JSONObject properties = bundleToJson(bundle);
            ThinkingDataHelper.track(eventName, properties.toString());
        }
    }

    public static void setAddedProperties(Context context, JSONObject properties) {
        if (thinkingDataActive && properties != null) {
            ThinkingDataHelper.userAdd(properties);
        }
    }

    /**
     * Only numeric increments are built here; they are sent through setAddedProperties.
     */
    public static void setAddedProperty(Context context, String key, Number number) {
        if (context == null || TextUtils.isEmpty(key) || number == null || !thinkingDataActive) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put(key, number);
            setAddedProperties(context, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setFirebaseUserProperty(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (FirebaseHelper2.isAvailable()) {
            FirebaseHelper2.setUserProperty2(key, value);
        }
    }

    public static void setOnceProperties(Context context, JSONObject properties) {
        if (thinkingDataActive && properties != null) {
            ThinkingDataHelper.userSetOnce(properties);
        }
    }

    /**
     * A null value is allowed; JSONObject.put with null removes the key, so an empty object is
     * sent.
     */
    public static void setOnceProperty(Context context, String key, String value) {
        if (!thinkingDataActive || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put(key, value);
            setOnceProperties(context, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The map is kept by reference, so later changes the caller makes to it affect event mapping.
     */
    public static void setReflectMap(HashMap<String, String> eventNameMap) {
        reflectMap = eventNameMap;
    }

    /**
     * The JSON is parsed, each "g_tests" entry loses its "keys", and the result is set as super
     * properties; a parse error is printed and nothing is set.
     */
    public static void setTDPublicEventProperties(Context context, String propertiesJson) {
        if (!thinkingDataActive) {
            return;
        }
        if (TextUtils.isEmpty(propertiesJson)) {
            return;
        }
        try {
            JSONObject properties = new JSONObject(propertiesJson);
            stripTestKeys( properties );
            ThinkingDataHelper.setSuperProperties(context, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Facebook and Firebase get the id even when activity is null. Local storage, the ThinkingData
     * login and the bind flag need a non-null activity.
     */
    public static void setUserId(Activity activity, String userId, boolean bind) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (FacebookHelper.isAvailable()) {
            FacebookHelper.setUserId(userId);
        }
        if (FirebaseHelper2.isAvailable()) {
            FirebaseHelper2.setUserId(userId);
        }
        if (activity != null) {
            Tools.setUserId( activity, userId );
            if (thinkingDataActive) {
                ThinkingDataHelper.login( activity,userId);
            }
            LocalDataManger.getInstance().setBindTes( bind );
        }
    }

    public static void setUserProperties(Context context, JSONObject properties) {
        if (thinkingDataActive && properties != null) {
            ThinkingDataHelper.userSet(properties);
        }
    }

    /**
     * ThinkingData gets the property only while active, but Firebase is tried regardless of that
     * flag.
     */
    public static void setUserProperty(Context context, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (thinkingDataActive) {
            try {
                JSONObject properties = new JSONObject();
                properties.put(key, value);
                setUserProperties(context, properties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setFirebaseUserProperty(key, value);
    }

    /**
     * Entries missing "test" or "groupName" are dropped and "keys" is removed from the rest.
     * Example: [{"test":"a","groupName":"b","keys":[1]},{"test":""}] returns
     * [{"test":"a","groupName":"b"}] and sets it as sdk_tests. An empty or "[]" input clears
     * sdk_tests and is returned unchanged; when every entry is dropped, "[]" is returned and the
     * old property stays.
     */
    public static String startABTest(Context context, String testsJson) {
        if ( TextUtils.isEmpty( testsJson ) ){
            clearTDPublicEventProperty(context, "sdk_tests");
            return testsJson;
        }
        try {
            JSONArray jsonArray = new JSONArray(testsJson);
            if (jsonArray.length() ==0){
                clearTDPublicEventProperty(context, "sdk_tests");
                return testsJson;
            }
            JSONArray resultJsonArray = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject entry = jsonArray.optJSONObject(i);
                if ( entry == null ){
                   continue;
                }
                String test = entry.optString("test");
                String groupName = entry.optString("groupName");
                if ( TextUtils.isEmpty( test ) || TextUtils.isEmpty( groupName ) ) {
                   continue;
                }
                if ( entry.has("keys")) {
                    entry.remove("keys");
                }
                resultJsonArray.put(entry);
            }
            if (resultJsonArray.length() == 0 ){
                return "[]";
            }
            JSONObject properties = new JSONObject();
            properties.put("sdk_tests",resultJsonArray);
            String jsonString = properties.toString();
            setTDPublicEventProperties(context,jsonString);
            ThinkingDataHelper.track("sdk_ab_testing",jsonString);
            return resultJsonArray.toString();
        }catch (Exception e){

        }
        // Reached only when parsing or building fails.
        return "[]";
    }


    /**
     * The flag is set before init, so getZoneOffset and getUserDistinctId below already return
     * ThinkingData values.
     */
    public static void activeThinkingData(Activity activity, String appId, String serverUrl, boolean isDebug) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        if (TextUtils.isEmpty(serverUrl)) {
            return;
        }
        thinkingDataActive = true;
        ThinkingDataHelper.init( activity,appId, serverUrl, isDebug);
        try {
            // First-registration properties are set once on the profile, so later activations do
            // not overwrite them; failures are ignored.
            JSONObject properties = new JSONObject();
            properties.put("af_d_id",Tools.getDeviceId( activity) );
            properties.put("tf_uid",Tools.getUserId( activity) );
            properties.put("sdk_register_version",Tools.getGameVersionCode( activity ) );
            properties.put("sdk_register_version_build",Tools.getGameBuildCode( activity ) );
            properties.put("sdk_register_date",new Date());
            Double zoneOffset = getZoneOffset();
            if ( zoneOffset != null  ){
                properties.put("sdk_time_zone",zoneOffset);
            }
            ThinkingDataHelper.userSetOnce(properties);
        } catch (Exception ex) {
        }
        Sentry.setTag("sdk_TD",getUserDistinctId( activity ));
        // The advertising id arrives in a callback and is set with userSet, so a later value
        // replaces an earlier one.
        Tools.requestAdvertisingId(activity, adid -> {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("idfa",adid);
                ThinkingDataHelper.userSet( jsonObject );
                Sentry.setTag("sdk_idfa",adid);
            }catch (Exception e){

            }
        });
        fetchAdjustAdId();
        // The Firebase instance id is logged as "new_session", which sendFirebaseEvent turns into
        // "new_session_fba", and is also set once on the profile and tagged in Sentry.
        if ( FirebaseHelper2.isAvailable() ) {
            FirebaseHelper2.fetchAppInstanceId(new OnCallBackListener() {
                @Override
                public void onCallBack(String value) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("sdk_firebase_u_id", value);
                        sendFirebaseEvent("new_session", bundle);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("firebase_u_id", value);
                        ThinkingDataHelper.userSetOnce(jsonObject);
                        Sentry.setTag("sdk_firebase_u_id", value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
            // Every tick advances sessionTime. While isOnLinePlay is true, onLineCount also
            // advances, and on reaching a multiple of 60 it notifies UAEventTools, resets to 0 and
            // adds 1 to onLineAllTime. Example: 59→60 fires once, and the next tick counts 1
            // again.
            TimerTools.startTimer(new OnCallBackListener() {
                @Override
                public void onCallBack(String str) {
                    tickSessionTime();

                    if (LocalDataManger.isOnLinePlay) {
                        onLineCount++;
                        if (onLineCount != 0 && onLineCount % 60 == 0) {
                            UAEventTools.getInstance().onLinePlay();
                            onLineCount = 0;
                            onLineAllTime++;
                        }
                    }
                }
            });
    }

    /**
     * Double, Long and Integer values keep their types, and anything else is stored as
     * String.valueOf. Example: {"a":1,"b":2.5,"c":true} gives int a, double b and the string
     * "true" for c. Null or invalid JSON gives an empty Bundle.
     */
    public static Bundle jsonToBundle(String json) {
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.opt(key);
                if (value instanceof Double) {
                    bundle.putDouble(key, Double.parseDouble(value.toString()));
                } else if (value instanceof Long) {
                    bundle.putLong(key, Long.parseLong(value.toString()));
                } else if (value instanceof Integer) {
                    bundle.putInt(key, Integer.parseInt(value.toString()));
                } else {
                    bundle.putString(key, String.valueOf(value));
                }
            }
        } catch (Exception e) {
        }
        return bundle;
    }

    public static long setSessionTime(long time) {
        sessionTime = time;
        return sessionTime;
    }

    /**
     * Returns "" when the name has no entry; a JSONException is printed and also gives "".
     */
    public static String getAdjustEventToken(String eventName) {
        String token = "";
        try {
            JSONObject adjustEventToken = LocalDataManger.getInstance().getAdjustEventToken();
            if (adjustEventToken.has(eventName)) {
                return adjustEventToken.getString(eventName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * The JSON string is passed on without parsing, only while ThinkingData is active.
     */
    public static void sendThinkingDataEvent(String eventName, String paramsJson) {
        if (thinkingDataActive) {
            ThinkingDataHelper.track(eventName, paramsJson);
        }
    }

    public static boolean setNewSession(boolean isNewSession) {
        newSession = isNewSession;
        return newSession;
    }

    /**
     * Null values are skipped, and values JSONObject rejects, such as NaN doubles, are dropped one
     * by one without stopping the loop.
     */
    public static JSONObject bundleToJson(Bundle bundle) {
        if (bundle == null) {
            return new JSONObject();
        }
        JSONObject json = new JSONObject();
        Set<String> keySet = bundle.keySet();
        for (String key : keySet) {
            Object value = bundle.get(key);
            if (value != null) {
                try {
                    json.put(key, value);
                } catch (Exception ex) {
                }
            }
        }
        return json;
    }
    /**
     * Removes "keys" from each object in the "g_tests" array. A non-object element throws and ends
     * the loop, so later items keep their keys.
     */
    public static void stripTestKeys(JSONObject root) {
        JSONArray arr = root.optJSONArray("g_tests");
        if (arr == null) return;
        try {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);
                item.remove("keys");
            }
        } catch (Exception ignored) {}
    }
    /**
     * Sends nothing unless sense and action are both non-empty and ThinkingData is active.
     */
    public static void sendAdSenseAction(String sense, String action) {
        if (!TextUtils.isEmpty(sense)) {
            if (!TextUtils.isEmpty(action)) {
                if (thinkingDataActive) {
                    JSONObject properties = new JSONObject();
                    try {
                        properties.put("sdk_rv_sense", sense);
                        properties.put("sdk_rv_act", action);
                        ThinkingDataHelper.track("sdk_rv_event", properties.toString());
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
