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

/**
 * Static facade over Adjust, ThinkingData, Facebook, Firebase and Sentry. All state lives in
 * static fields, so it is shared by every caller in the process and survives until onDestroy
 * resets part of it.
 */
public class AnalyticsControl {
    public static String adjust_revenue;
    public static String deepLinkUrl = "";
    public static boolean thinkingDataActive;
    public static boolean newSession = true;
    public static long sessionTime;
    public static SystemDialogReceiver systemDialogReceiver;
    public static Application application;
    public static HashMap reflectMap;
    public static int onLineCount;
    public static int resumeActivityCount;
    public static Double onLineAllTime = 0D;
    public static String componentClassName = "";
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
            --resumeActivityCount;
            // Reaching 0 means the last started activity stopped, so the app is going to the
            // background. The counters are copied into LocalDataManger before saveLocalConfig
            // runs, so the saved config holds the values current at this moment.
            if (resumeActivityCount == 0) {
                if (getThinkingDataActive()) {
                    sendCloseSessionEvent();
                }
                LocalDataManger.getInstance().setOnLineCount(onLineCount);
                LocalDataManger.isOnLinePlay = false;
                LocalDataManger.getInstance().setOnLineAllTime(onLineAllTime);
                ThreadPool.addTask(new Runnable() {
                    @Override
                    public void run() {
                        LocalDataManger.getInstance().saveLocalConfig(activity);
                    }
                });
            }
            if (getThinkingDataActive()) {
                try {
                    // The launch activity is left out of view open/close events. Its class name is
                    // set in initAnalyticsWithAFCallback.
                    if (!activity.getLocalClassName().equals(componentClassName)) {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("sdk_view_name", activity.getLocalClassName());
                        jSONObject.put("sdk_view_action", "close");
                        ThinkingDataHelper.track("sdk_view_event", jSONObject.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // A count of 0 means no activity was started before this one, so the app is coming to
            // the foreground. The saved online counters are reloaded before the timer starts
            // adding to them.
            if (resumeActivityCount == 0) {
                if (getThinkingDataActive()) {
                    setSessionTime(0);
                    // newSession starts true, so the first foreground after activeThinkingData
                    // sends no "new_session". Every later return from the background does send
                    // one. onDestroy sets it back to true.
                    if (!getNewSession()) {
                        ThinkingDataHelper.track("new_session", null);
                    }
                    setNewSession(false);
                }
                onLineCount = LocalDataManger.getInstance().getOnLineCount();
                LocalDataManger.isOnLinePlay = true;
                onLineAllTime = LocalDataManger.getInstance().getOnLineAllTime();
            }
            resumeActivityCount++;

            if (getThinkingDataActive()) {
                try {
                    if (!activity.getLocalClassName().equals(componentClassName)) {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("sdk_view_name", activity.getLocalClassName());
                        jSONObject.put("sdk_view_action", "open");
                        ThinkingDataHelper.track("sdk_view_event", jSONObject.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public static String getDeepLinkUrl2() {
        return deepLinkUrl;
    }

    public static void activeThinkingData(Activity activity, String str, boolean z) {
        String configUrl = Tools.getConfigUrl(activity, "url_td");
        activeThinkingData(activity, str, configUrl, z);
    }

    // Returns the session time before incrementing it
    public static long tickSessionTime() {
        return sessionTime++;
    }

    public static boolean getThinkingDataActive() {
        return thinkingDataActive;
    }

    public static void clearTDPublicEventProperties(Context context) {
        if (thinkingDataActive) {
            ThinkingDataHelper.clearSuperProperties(context);
        }
    }

    public static void clearTDPublicEventProperty(Context context, String str) {
        if (thinkingDataActive && !TextUtils.isEmpty(str) && context != null) {
            ThinkingDataHelper.unsetSuperProperty(context, str);
        }
    }

    public static boolean getNewSession() {
        return newSession;
    }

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

    public static String getDeviceId(Context context) {
        // An inactive tracker or a null context gives "" here, while the preset-property and
        // zone-offset getters give null.
        if (!thinkingDataActive || context == null) {
            return "";
        }
        return ThinkingDataHelper.getDeviceId(context);
    }

    public static Double getOnlineTime() {
        // This is whole 60-tick units plus the fraction of the current unit. For example,
        // onLineAllTime 3 and onLineCount 30 give 3.5.
        return (onLineAllTime + ((double) onLineCount) / 60D);
    }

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

    public static Double getZoneOffset() {
        if (thinkingDataActive) {
            return ThinkingDataHelper.getZoneOffset();
        }
        return null;
    }

    public static void initAnalytics(Application application2) {
        initAnalyticsWithAFCallback(application2, null);
    }

    public static void initAnalyticsWithAFCallback(Application application2, OnAttributionChangedListener onAttributionChangedListener) {
        if (application2 == null) {
            return;
        }
        FirebaseHelper.init(application2);
        SentryManger.initSentry(application2);
        LocalDataManger.getInstance().readLocalConfig(application2);
        // The receiver is registered at most once per process, and application is only assigned on
        // this path.
        if (systemDialogReceiver == null) {
            systemDialogReceiver = new SystemDialogReceiver();
            application = application2;
            // The overload that takes an export flag is used from API 33. Older levels use the
            // two-argument form.
            if (Build.VERSION.SDK_INT >= 33) {
                application.registerReceiver(systemDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS),Context.RECEIVER_NOT_EXPORTED);
            }else {
                application.registerReceiver(systemDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }
        }
        componentClassName = Tools.getLaunchClassName(application2);
        // From API 28, WebView cannot share one data directory across processes. Secondary
        // processes get their own suffix, and this must run before any WebView is created in that
        // process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = application2.getPackageName();
            if (!processName.equals(packageName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // Secondary processes stop here. They get Firebase, Sentry, the local config and the
        // receiver, but no Adjust, lifecycle callbacks, Facebook or session tracking.
        if (!Tools.inProcess(application2, application2.getPackageName())) {
            return;
        }

        ThinkingDataHelper.calculateDateData(application2,false);
        Sentry.setTag("sdk_game_version", Tools.getGameVersionCode(application2.getApplicationContext()));
        Sentry.setTag("sdk_game_build", String.valueOf(Tools.getGameBuildCode(application2)));

        Sentry.setTag("sdk_source", "SDK");
        Sentry.setTag("sdk_sdk_build", String.valueOf(Tools.getPluginVersionCode(application2)));
        Sentry.setTag("sdk_sdk_version",Tools.getPluginVersion(application2));
        Sentry.setTag("pn",application2.getPackageName());
        String sentryDsn = null;
        try {
            ApplicationInfo applicationInfo = application2.getPackageManager().getApplicationInfo(application2.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle throws here. The catch leaves the DSN null, so Sentry
            // keeps its default setup.
            sentryDsn = applicationInfo.metaData.getString("sentry_dsn");
        } catch (Exception e) {
        }
        if ( !TextUtils.isEmpty(sentryDsn) ) {
            SentryManger.setSentryDsn(sentryDsn, Tools.getGameVersionCode(application2));
        }

        String token;
        try {
            ApplicationInfo applicationInfo = application2.getPackageManager().getApplicationInfo(application2.getPackageName(), PackageManager.GET_META_DATA);
            token = applicationInfo.metaData.getString("adjust_token");
            // An empty token is still passed to AdjustConfig when the meta-data entry is absent.
            if ( token == null ) {
                token = "";
            }
        } catch (Exception e) {
            token = "";
        }

        try {
            ApplicationInfo applicationInfo = application2.getPackageManager().getApplicationInfo(application2.getPackageName(), PackageManager.GET_META_DATA);
            // adjust_iap holds the Adjust event token used for purchases. When it is empty,
            // sendAdjustPurchaseEvent sends nothing.
            adjust_revenue = applicationInfo.metaData.getString("adjust_iap");
            if ( adjust_revenue == null ) {
                adjust_revenue = "";
            }
        } catch (Exception e) {
            adjust_revenue = "";
        }
        String adjustEnv;
        try {
            ApplicationInfo applicationInfo = application2.getPackageManager().getApplicationInfo(application2.getPackageName(), PackageManager.GET_META_DATA);
            // Sandbox is used only when the flag is explicitly true. A missing flag or missing
            // meta-data means production.
            boolean b = applicationInfo.metaData.getBoolean("adjust_use_sandbox",false);
            if ( b ) {
                adjustEnv = "sandbox";
            }else{
                adjustEnv = "production";
            }
        } catch (Exception e) {
            adjustEnv = "production";
        }
        AdjustConfig config = new AdjustConfig(application2, token, adjustEnv);
        config.setOnDeferredDeeplinkResponseListener(new OnDeferredDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri uri) {
                LocalDataManger.getInstance().setAdjustDeepLinkUrl(uri.toString());
                InstallLink.dispatchAdjustDeepLink(uri.toString());
                DeepLinkHelper.callDeferredDeeplinkListener(uri);
                // Returning false tells Adjust not to open the link itself. It is only stored and
                // handed on to the listeners above.
                return false;
            }
        });
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                // Each attribution change re-reads the Adjust adid before the caller's listener
                // runs.
                fetchAdjustAdId();
                if ( onAttributionChangedListener!= null ){
                    onAttributionChangedListener.onAttributionChanged(attribution);
                }
            }
        });
        String fbAppId;
        try {
            ApplicationInfo applicationInfo = application2.getPackageManager().getApplicationInfo(application2.getPackageName(), PackageManager.GET_META_DATA);
            fbAppId = applicationInfo.metaData.getString("com.facebook.sdk.ApplicationId");
        } catch (Exception e) {
            fbAppId = null;
        }
        if (!TextUtils.isEmpty(fbAppId)) {
            config.setFbAppId(fbAppId);
        }
        String[] urls = new String[]{"adjust.world", "adjust.com"};
        config.setUrlStrategy(Arrays.asList(urls),true,false);


        config.enableSendingInBackground();

        Adjust.initSdk(config);
        // Lifecycle callbacks are registered only in the main process and only after Adjust has
        // been initialised.
        application2.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        if (FacebookHelper.isAvailable()){
            FacebookHelper.initialize(application2);
        }
        if (FacebookHelper.isAvailable()){
            FacebookHelper.initLogger(application2);
        }

        if (FirebaseHelper2.isAvailable()){
            FirebaseHelper2.init( application2 );
        }
        if ( InstallReferrerHelper.isAvailable() ) {
            try {
                InstallReferrerHelper.fetchInstallReferrer(application2);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // The deep link saved in an earlier run is restored, so getDeepLink works before any new
        // request completes.
        deepLinkUrl = LocalDataManger.getInstance().getDeepLinkUrl();
    }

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
        // Clearing the flag stops all ThinkingData calls until activeThinkingData runs again.
        // Resetting newSession makes the next first foreground skip "new_session" again.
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

    public static void requestDeepLink(Context context, OnCallBackListener callback) {
        if ( context == null ){
            return;
        }
        if (FacebookHelper.isAvailable()){
            FacebookHelper.fetchDeferredLink(context,new OnCallBackListener() {
                @Override
                public void onCallBack(String url) {
                    // Even a null url is stored and passed on. When Facebook is unavailable, the
                    // callback is never called.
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

    public static void requestFacebookDeepLink(Context context, OnCallBackListener callback) {
        if (FacebookHelper.isAvailable()){
            FacebookHelper.fetchDeferredLink(context,new OnCallBackListener() {
                @Override
                public void onCallBack(String url) {
                    // Unlike requestDeepLink, a null url keeps the stored link. The callback
                    // always gets the stored value, and gets it even without Facebook.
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

    public static void requestTagMessage(Activity activity, boolean z, final OnCallBackDelegate onCallBackDelegate) {
        String str = Tools.getConfigUrl(activity, z ? "url_tag_debug" : "url_tag");
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("taDistinctId", getUserDistinctId(activity));
            String adjustAdId = LocalDataManger.getInstance().getAdjustAdId();
            if (!TextUtils.isEmpty(adjustAdId)) {
                jSONObject.put("ajUserId", adjustAdId);
            }
            if ( !TextUtils.isEmpty( Tools.getUserId( activity ) ) ) {
                jSONObject.put( "accountId", Tools.getUserId( activity ) );
            }
        } catch (Exception e) {
        }
        NetWorkHelper.makeHttpPostRequest(activity, NetWorkHelper.log1(str), false, jSONObject, new NetWorkListener() {
            @Override
            public void onRequestFailed(int i, String str) {
                if (onCallBackDelegate != null) {
                    onCallBackDelegate.onFailure(i, str);
                }
            }

            @Override
            public void onRequestSuccess(String str) {
                if (onCallBackDelegate != null) {
                    onCallBackDelegate.onSuccess(str);
                }
            }
        });
    }

    public static void sendAdSenseButtonClick(String str, String str2) {
        // Sense names are joined with "_". For example, ("shop", "coins") is tracked as
        // "shop_coins".
        sendAdSenseAction(str + "_" + str2, "click");
    }

    public static void sendAdSenseButtonShow(String str, String str2) {
        sendAdSenseAction(str + "_" + str2, "show");
    }

    public static void sendAdSenseRewarded(String str, String str2) {
        sendAdSenseAction(str + "_" + str2, "done");
    }

    public static void sendAdSenseShow(String str) {
        sendAdSenseAction(str, "show");
    }

    public static void sendAdSenseShowAd(String str, String str2) {
        sendAdSenseAction(str + "_" + str2, "show_ad");
    }
    public static void sendAdjustEvent(AdjustEvent adjustEvent) {
        // No Adjust event of any kind, purchases included, is sent once the retention day passes
        // the window. For example, with a window of 7, day 7 is sent and day 8 is dropped.
        if ( LocalDataManger.getInstance().getRetentionDay() > LocalDataManger.getInstance().getUaAdjustEventWindowPeriod() ){
            return;
        }
        if ( adjustEvent != null ) {
            Adjust.trackEvent(adjustEvent);
        }
    }

    public static void sendAdjustEventWithName(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Names without an entry in the stored token map resolve to "" and are dropped.
            String adjustEventToken = getAdjustEventToken(str);
            if (!TextUtils.isEmpty(adjustEventToken)) {
                AdjustEvent adjustEvent = new AdjustEvent( adjustEventToken );
                sendAdjustEvent(adjustEvent);
            }
        }
    }

    public static void sendAdjustEventWithToken(String str) {
        if (!TextUtils.isEmpty(str)) {
            AdjustEvent adjustEvent = new AdjustEvent( str );
            sendAdjustEvent(adjustEvent);
        }
    }

    public static void sendAdjustPurchaseEvent(double d, String str) {
        if (!TextUtils.isEmpty(adjust_revenue)) {
            AdjustEvent adjustEvent = new AdjustEvent(adjust_revenue);
            adjustEvent.setRevenue(d, str);
            sendAdjustEvent(adjustEvent);
        }
    }

    public static void sendCloseSessionEvent() {
        // Sessions shorter than 2 timer ticks are not reported. sessionTime is only cleared after
        // the property has been put, so a failed put keeps the count.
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

    public static void sendEvent(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        Bundle jsonToBundle = jsonToBundle(str2);
        if (FacebookHelper.isAvailable()) {
            if (reflectMap != null) {
                if (reflectMap.containsKey(str)) {
                    // str is reassigned here, so ThinkingData below receives the mapped name when
                    // Facebook is available and the name is in reflectMap. Otherwise it receives
                    // the caller's name. Facebook only gets events that have a mapping.
                    str = (String) reflectMap.get(str);
                    FacebookHelper.logEvent(str, jsonToBundle);
                }
            }
        }
        if (thinkingDataActive) {
            ThinkingDataHelper.track(str, str2);
        }
    }

    public static void sendFacebookEvent(String str, Bundle bundle) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (FacebookHelper.isAvailable()){
            FacebookHelper.logEvent(str, bundle);
            if (reflectMap != null) {
                if (reflectMap.containsKey(str)) {
                    // Facebook gets the event twice: once under the caller's name and once under
                    // the mapped name.
                    FacebookHelper.logEvent((String) reflectMap.get(str), bundle);
                }
            }
        }
    }

    public static void sendFacebookEvent(String str, double d, Bundle bundle) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (FacebookHelper.isAvailable()){
            FacebookHelper.logValueEvent(str, d, bundle);
        }
    }

    public static void sendFacebookPurchaseEvent(double d, String str, String str2) {
        Bundle jsonToBundle = jsonToBundle(str2);
        if (FacebookHelper.isAvailable()) {
            try {
                // Currency.getInstance throws for null or non-ISO 4217 codes. The purchase is then
                // silently skipped.
                FacebookHelper.logPurchase(BigDecimal.valueOf(d), Currency.getInstance(str), jsonToBundle);
            } catch (Exception e) {
            }
        }
    }

    public static void sendFacebookPurchaseEventWithName(String str, double d, String str2) {
        if (FacebookHelper.isAvailable()) {
            if (reflectMap != null) {
                if (reflectMap.containsKey(str)) {
                    // The mapped name is not used for logging. Only the presence of str in
                    // reflectMap decides whether the purchase is sent, and str2 goes in as the
                    // currency code.
                    sendFacebookPurchaseEvent(d, str2, null);
                }
            }
        }
    }

    public static void sendFirebaseEvent(String str, Bundle bundle) {
        if (!FirebaseHelper2.isAvailable()) {
            return;
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // The "_fba" suffix keeps these apart from names sent through sendFirebaseStandardEvent,
        // which are passed through unchanged.
        FirebaseHelper2.logEvent(str + "_fba", bundle);
    }

    public static void sendFirebaseStandardEvent(String str, Bundle bundle) {
        if ( !FirebaseHelper2.isAvailable() ) {
            return;
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        FirebaseHelper2.logEvent(str, bundle);
    }

    public static void sendPurchaseEvent(Context context, double d, String str, String str2) {
        // Facebook is sent the purchase even with a null context. Adjust is only sent it when a
        // context is given.
        sendFacebookPurchaseEvent(d, str, str2);
        if (context == null) {
            return;
        }
        sendAdjustPurchaseEvent(d, str);
    }

    @Deprecated
    public static void sendPurchaseEvent(Context context, String str, String str2, double d, String str3, String str4) {
        sendFacebookPurchaseEvent(d, str3, str4);
        if (context == null) {
            return;
        }
        sendAdjustPurchaseEvent(d, str3);
    }

    public static void sendThinkingDataEvent(String str, Bundle bundle) {
        if (thinkingDataActive) {
            JSONObject bundleToJson = bundleToJson(bundle);
            ThinkingDataHelper.track(str, bundleToJson.toString());
        }
    }

    public static void setAddedProperties(Context context, JSONObject jSONObject) {
        if (thinkingDataActive && jSONObject != null) {
            ThinkingDataHelper.userAdd(jSONObject);
        }
    }

    public static void setAddedProperty(Context context, String str, Number number) {
        if (context == null || TextUtils.isEmpty(str) || number == null || !thinkingDataActive) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(str, number);
            setAddedProperties(context, jSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setFirebaseUserProperty(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (FirebaseHelper2.isAvailable()) {
            FirebaseHelper2.setUserProperty2(str, str2);
        }
    }

    public static void setOnceProperties(Context context, JSONObject jSONObject) {
        if (thinkingDataActive && jSONObject != null) {
            ThinkingDataHelper.userSetOnce(jSONObject);
        }
    }

    public static void setOnceProperty(Context context, String str, String str2) {
        if (!thinkingDataActive || TextUtils.isEmpty(str)) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(str, str2);
            setOnceProperties(context, jSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setReflectMap(HashMap<String, String> hashMap) {
        reflectMap = hashMap;
    }

    public static void setTDPublicEventProperties(Context context, String str) {
        if (!thinkingDataActive) {
            return;
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // stripTestKeys only looks under "g_tests". Other keys are stored as given.
            stripTestKeys( jSONObject );
            ThinkingDataHelper.setSuperProperties(context, jSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setUserId(Activity activity, String str, boolean z) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (FacebookHelper.isAvailable()) {
            FacebookHelper.setUserId(str);
        }
        if (FirebaseHelper2.isAvailable()) {
            FirebaseHelper2.setUserId(str);
        }
        // Facebook and Firebase take the id even without an activity. The stored id, the
        // ThinkingData login and the bind flag need one.
        if (activity != null) {
            Tools.setUserId( activity, str );
            if (thinkingDataActive) {
                ThinkingDataHelper.login( activity,str);
            }
            LocalDataManger.getInstance().setBindTes( z );
        }
    }

    public static void setUserProperties(Context context, JSONObject jSONObject) {
        if (thinkingDataActive && jSONObject != null) {
            ThinkingDataHelper.userSet(jSONObject);
        }
    }

    public static void setUserProperty(Context context, String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (thinkingDataActive) {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put(str, str2);
                setUserProperties(context, jSONObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The Firebase property is set even while ThinkingData is inactive.
        setFirebaseUserProperty(str, str2);
    }

    public static String startABTest(Context context, String str) {
        // Null or empty input clears the "sdk_tests" super property and is returned unchanged.
        if ( TextUtils.isEmpty( str ) ){
            clearTDPublicEventProperty(context, "sdk_tests");
            return str;
        }
        try {
            JSONArray jsonArray = new JSONArray(str);
            if (jsonArray.length() ==0){
                clearTDPublicEventProperty(context, "sdk_tests");
                return str;
            }
            JSONArray resultJsonArray = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                // Entries that are not objects, or that lack "test" or "groupName", are dropped,
                // and "keys" is removed from the rest. For example,
                // [{"test":"a","groupName":"b","keys":[1]},{"test":"c"}] yields
                // [{"test":"a","groupName":"b"}].
                if ( obj == null ){
                   continue;
                }
                String test = obj.optString("test");
                String groupName = obj.optString("groupName");
                if ( TextUtils.isEmpty( test ) || TextUtils.isEmpty( groupName ) ) {
                   continue;
                }
                if ( obj.has("keys")) {
                    obj.remove("keys");
                }
                resultJsonArray.put(obj);
            }
            // When every entry is dropped, the existing "sdk_tests" property is left as it was.
            if (resultJsonArray.length() == 0 ){
                return "[]";
            }
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("sdk_tests",resultJsonArray);
            String jsonString = jSONObject.toString();
            setTDPublicEventProperties(context,jsonString);
            ThinkingDataHelper.track("sdk_ab_testing",jsonString);
            return resultJsonArray.toString();
        }catch (Exception e){

        }
        // Unparseable input returns "[]" without touching the super property.
        return "[]";
    }


    public static void activeThinkingData(Activity activity, String str, String str2, boolean z) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (TextUtils.isEmpty(str2)) {
            return;
        }
        // The session timer, the adid lookups and all gated ThinkingData calls depend on this
        // flag. It is only set when activity, app id and server URL are all present.
        thinkingDataActive = true;
        ThinkingDataHelper.init( activity,str, str2, z);
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("af_d_id",Tools.getDeviceId( activity) );
            jSONObject.put("tf_uid",Tools.getUserId( activity) );
            jSONObject.put("sdk_register_version",Tools.getGameVersionCode( activity ) );
            jSONObject.put("sdk_register_version_build",Tools.getGameBuildCode( activity ) );
            jSONObject.put("sdk_register_date",new Date());
            Double zoneOffset = getZoneOffset();
            if ( zoneOffset != null  ){
                jSONObject.put("sdk_time_zone",zoneOffset);
            }
            // These are set-once properties, so a repeated activation does not overwrite the first
            // registration version or date.
            ThinkingDataHelper.userSetOnce(jSONObject);
        } catch (Exception ex) {
        }
        Sentry.setTag("sdk_TD",getUserDistinctId( activity ));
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
            // Each tick advances sessionTime. The online counters only grow while an activity is
            // started.
            TimerTools.startTimer(new OnCallBackListener() {
                @Override
                public void onCallBack(String str) {
                    tickSessionTime();

                    if (LocalDataManger.isOnLinePlay) {
                        onLineCount++;
                        // onLineCount counts timer ticks while in the foreground. Every 60 ticks
                        // it rolls over into one unit of onLineAllTime and fires onLinePlay. For
                        // example, at tick 120 onLineAllTime has grown by 2 and onLineCount is
                        // back to 0.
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
     * Double, Long and Integer values keep their type, and everything else is stored as its string
     * form. Null or invalid JSON gives an empty bundle.
     */
    public static Bundle jsonToBundle(String str) {
        Bundle bundle = new Bundle();
        try {
            JSONObject jSONObject = new JSONObject(str);
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                Object opt = jSONObject.opt(next);
                if (opt instanceof Double) {
                    bundle.putDouble(next, Double.parseDouble(opt.toString()));
                } else if (opt instanceof Long) {
                    bundle.putLong(next, Long.parseLong(opt.toString()));
                } else if (opt instanceof Integer) {
                    bundle.putInt(next, Integer.parseInt(opt.toString()));
                } else {
                    bundle.putString(next, String.valueOf(opt));
                }
            }
        } catch (Exception e) {
        }
        return bundle;
    }

    public static long setSessionTime(long j) {
        sessionTime = j;
        return sessionTime;
    }

    /**
     * A missing name, or a stored map that cannot be read, gives "".
     */
    public static String getAdjustEventToken(String str) {
        String string = "";
        try {
            JSONObject adjustEventToken = LocalDataManger.getInstance().getAdjustEventToken();
            if (adjustEventToken.has(str)) {
                return adjustEventToken.getString(str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return string;
    }

    public static void sendThinkingDataEvent(String str, String str2) {
        if (thinkingDataActive) {
            ThinkingDataHelper.track(str, str2);
        }
    }

    public static boolean setNewSession(boolean z) {
        newSession = z;
        return newSession;
    }

    /**
     * Null values are skipped, and a null bundle gives an empty object.
     */
    public static JSONObject bundleToJson(Bundle bundle) {
        if (bundle == null) {
            return new JSONObject();
        }
        JSONObject jSONObject = new JSONObject();
        Set<String> keySet = bundle.keySet();
        for (String str : keySet) {
            Object obj = bundle.get(str);
            if (obj != null) {
                try {
                    jSONObject.put(str, obj);
                } catch (Exception ex) {
                }
            }
        }
        return jSONObject;
    }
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
    public static void sendAdSenseAction(String str, String str2) {
        // The event is tracked only when both parts are non-empty and ThinkingData is active.
        if (!TextUtils.isEmpty(str)) {
            if (!TextUtils.isEmpty(str2)) {
                if (thinkingDataActive) {
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("sdk_rv_sense", str);
                        jSONObject.put("sdk_rv_act", str2);
                        ThinkingDataHelper.track("sdk_rv_event", jSONObject.toString());
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
