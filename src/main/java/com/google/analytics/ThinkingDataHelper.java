/*
 * Drives the ThinkingData analytics SDK through static state set by init. init records the app
 * token and creates the SDK instance, in debug mode when asked. It turns on automatic install,
 * start, end and crash events, keeps a weak reference to the activity, and caches the package
 * name, plugin and build codes, and language. Then, on a background task, it reads the advertising
 * id and tracks new_device and new_session. track and the user-property methods look up the
 * instance by appToken using that weak context. track first runs calculateDateData, which updates
 * the persisted play-day and retention-day counters at most once per stored cooldown.
 */
package com.google.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.LocaleList;
import android.text.TextUtils;

import cn.thinkingdata.analytics.TDAnalytics;
import cn.thinkingdata.analytics.TDConfig;
import cn.thinkingdata.analytics.TDPresetProperties;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.calbetor.lib.base.LocalDataManger;
import com.calbetor.lib.base.ThreadPool;
import com.calbetor.lib.base.Tools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public abstract class ThinkingDataHelper {

    /**
     * Config name given to init; every later SDK lookup passes it to reach the same instance.
     */
    public static String appToken;
    /**
     * Weak reference to the activity given to init, so this class does not keep the activity
     * alive. track returns early once it is cleared or collected.
     */
    public static WeakReference contextRef;
    public static int sdkCode, appCode;
    public static String packageName = "";
    public static String pluginVersion = "";
    /**
     * Time of the last accepted calculateDateData run, compared against the stored cooldown. It
     * starts at 0, so the first call normally proceeds.
     */
    public static long lastCalcTime;
    /**
     * Advertising id, filled in by the background task in init. It stays "" until then and becomes
     * null if no id info is returned.
     */
    public static String idfa = "";
    public static String language = "";

    public static String setIdfa(String idfa){
        ThinkingDataHelper.idfa = idfa;
        return idfa;
    }



    public static String getDeviceId(Context context){
        String deviceId = "";
        try {
            // Any exception from the lookup is swallowed, and the empty default is returned.
            ThinkingAnalyticsSDK dataLoop = ThinkingAnalyticsSDK.sharedInstance(context, appToken);
            if (dataLoop != null) {
                deviceId = dataLoop.getDeviceId();
            }
        }catch (Exception e){
        }
        return deviceId;
    }


    /**
     * 获取用户distinct Id，失败时返回空字符串
     *
     * @param context context
     */
    public static String getDistinctId(Context context) {
        String distinctId = "";
        try {
            ThinkingAnalyticsSDK dataLoop = ThinkingAnalyticsSDK.sharedInstance(context, appToken);
            if (dataLoop != null) {
                distinctId = dataLoop.getDistinctId();
            }
        }catch (Exception e){
        }
        return distinctId;
    }


    /**
     * 登录ThinkingAnalytics，实现帐号打通
     *
     * @param activity activity
     * @param loginId  帐号ID
     */
    public static void login(Activity activity, String loginId) {
        try {
            // Uses the given activity rather than the stored reference, but still depends on
            // appToken set by init.
            ThinkingAnalyticsSDK dataLoop = ThinkingAnalyticsSDK.sharedInstance(activity, appToken);
            if (dataLoop != null) {
                dataLoop.login(loginId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置用户属性，重复调用会覆盖以前的值
     *
     * @param properties 用戶属性
     */
    public static void userSet(JSONObject properties) {
        try {
            // When contextRef is null, this line throws inside the try and the update is silently
            // skipped; userSetOnce and userAdd behave the same way.
            ThinkingAnalyticsSDK dataLoop = ThinkingAnalyticsSDK.sharedInstance((Context) contextRef.get(), appToken);
            if (dataLoop != null) {
                dataLoop.user_set(properties);
            }
        }catch (Exception e){
        }
    }


    /**
     * 设置一次用户属性，如果之前没有设置过此属性，则设置此属性
     *
     * @param properties 用户属性
     */
    public static void userSetOnce(JSONObject properties) {
        try {
            ThinkingAnalyticsSDK dataLoop = ThinkingAnalyticsSDK.sharedInstance((Context) contextRef.get(), appToken);
            if (dataLoop != null) {
                dataLoop.user_setOnce(properties);
            }
        }catch (Exception e){
        }
    }

    /**
     * 用户属性 累加数值
     *
     * @param properties 用户属性
     */
    public static void userAdd(JSONObject properties) {
        try {
            ThinkingAnalyticsSDK dataLoop = ThinkingAnalyticsSDK.sharedInstance((Context) contextRef.get(), appToken);
            if (dataLoop != null) {
                dataLoop.user_add(properties);
            }
        }catch (Exception e){
        }
    }


    /**
     * 追踪事件
     *
     * @param eventId    eventId
     * @param properties 事件属性
     */
    public static void track(String eventId, String properties) {
        // With an empty event name or no live context, the event is dropped without any SDK call.
        if (TextUtils.isEmpty(eventId) || contextRef == null || contextRef.get() ==null) {
            return;
        }
        // Counters are refreshed first so that the play and retention days added below are
        // current. Passing true also pushes any changed counters as user properties.
        calculateDateData((Context)contextRef.get(),true);
        JSONObject json;
        try {
            // A null or unparsable properties string falls back to an empty object, so the event
            // still goes out with only the common fields; init depends on this when it passes
            // null.
            json = new JSONObject(properties);
        } catch (Exception e) {
            json = new JSONObject();
        }

        try {
            // The common fields are written after parsing, so they overwrite any caller keys with
            // the same names.
            json.put("lan",language);
            json.put("pn",packageName);
            json.put("tf_plugin_version",pluginVersion);
            json.put("idfa",idfa);
            json.put("groupA", LocalDataManger.getInstance().getGroupA());
            json.put("groupC",LocalDataManger.getInstance().getGroupC());
            json.put("sdk_play_day",LocalDataManger.getInstance().getPlayDay());
            json.put("sdk_retention_day",LocalDataManger.getInstance().getRetentionDay());
            json.put("app_code",appCode);
            json.put("sdk_code",sdkCode);
        } catch (Exception e) {
        }

        try {
            ThinkingAnalyticsSDK dataLoop = ThinkingAnalyticsSDK.sharedInstance((Context) contextRef.get(), appToken);
            if (dataLoop != null) {
                dataLoop.track(eventId, json);
            }
        }catch (Exception e){
        }

    }

    /**
     * @param activity   context
     * @param configName configName
     * @param serverUrl  serverUrl
     * @param isDebug    isDebug
     */
    public static void init(final Activity activity, String configName, String serverUrl, boolean isDebug) {
        appToken = configName;
        if (isDebug) {
            // The debug path builds a TDConfig in DEBUG mode and enables SDK logging. The other
            // path creates the instance directly from the token and server URL.
            TDConfig config = TDConfig.getInstance(activity, configName, serverUrl);
            config.setMode(TDConfig.ModeEnum.DEBUG);
            ThinkingAnalyticsSDK.sharedInstance(config);
            TDAnalytics.enableLog(true);
        } else {
            ThinkingAnalyticsSDK.sharedInstance(activity, configName, serverUrl);
        }
        List<ThinkingAnalyticsSDK.AutoTrackEventType> eventList = new ArrayList<>();
        eventList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        eventList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        eventList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        eventList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);

        // Looking up by token returns the instance just created, which then gets auto-tracking
        // enabled; event time is calibrated against an NTP server.
        ThinkingAnalyticsSDK thinkingAnalytics = ThinkingAnalyticsSDK.sharedInstance(activity, configName);
        thinkingAnalytics.enableAutoTrack(eventList);
        ThinkingAnalyticsSDK.calibrateTimeWithNtp("time.apple.com");

        // contextRef must be set before the cached values below and before userSet, which reads
        // it.
        contextRef = new WeakReference(activity);

        packageName = activity.getPackageName();
        pluginVersion = Tools.getPluginVersion((Context)contextRef.get());
        sdkCode = Tools.getPluginVersionCode((Context)contextRef.get());
        appCode = Tools.getGameBuildCode((Context)contextRef.get());
        language = getLanguage2();

        JSONObject data = new JSONObject();
        try {
            data.put("sdk_update_version", Tools.getGameVersionCode(activity));
            data.put("sdk_update_version_build", Tools.getGameBuildCode(activity));
            // The Date object is put into the JSON as is.
            data.put("sdk_update_date", new Date());
            data.put("sdk_play_day", LocalDataManger.getInstance().getPlayDay());
            data.put("sdk_retention_day", LocalDataManger.getInstance().getRetentionDay());
            data.put("sdk_system_device", Tools.getDeviceOS());
        }catch (Exception e){
            e.printStackTrace();
        }
        userSet(data);

        // The advertising-id call blocks and may not run on the main thread, so it runs on the
        // pool. The id is set before the two events below, so they carry it.
        ThreadPool.addTask(new Runnable() {
            @Override
            public void run() {
               try {
                   AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(activity);
                   String idfa = null;
                   if (info != null) {
                       idfa = info.getId();
                   }
                   setIdfa(idfa);
               }catch (Exception e){
               }
                // new_device is tracked only while the stored config does not report an old
                // device, and the config is saved afterwards. new_session is tracked on every
                // init.
                if (!LocalDataManger.getInstance().isOldDevice()){
                    track("new_device",null);
                    LocalDataManger.getInstance().saveLocalConfig(activity);
                }
                track("new_session",null);
            }
        });


    }


    public static void clearContext() {
        contextRef = null;
    }

    public static String getLanguage2() {
        // Takes the first default locale's language code, for example "en" for English (US);
        // LocaleList needs API 24 or later.
        return LocaleList.getDefault().get(0).getLanguage();
    }


    public static void setSuperProperties(Context context,JSONObject properties){
        try {
            // These super-property methods use the caller's context instead of contextRef, and any
            // failure is swallowed.
            ThinkingAnalyticsSDK dataLoop = ThinkingAnalyticsSDK.sharedInstance(context, appToken);
            if (dataLoop != null) {
                dataLoop.setSuperProperties(properties);
            }
        }catch (Exception e){
        }
    }

    public static void unsetSuperProperty(Context context,String key){
        try {
            ThinkingAnalyticsSDK dataLoop = ThinkingAnalyticsSDK.sharedInstance(context, appToken);
            if (dataLoop != null) {
                dataLoop.unsetSuperProperty(key);
            }
        }catch (Exception e){
        }
    }

    public static void clearSuperProperties(Context context){
        try {
            ThinkingAnalyticsSDK dataLoop = ThinkingAnalyticsSDK.sharedInstance(context, appToken);
            if (dataLoop != null) {
                dataLoop.clearSuperProperties();
            }
        }catch (Exception e){
        }
    }
    
    
    public static String getPresetPropertiesJson(){
        String propertiesJson = null;
        TDPresetProperties properties = ThinkingAnalyticsSDK.sharedInstance((Context)contextRef.get(), appToken).getPresetProperties();
        // Returns null when the SDK has no preset properties or they convert to no JSON.
        if (properties!=null){
            JSONObject jsonObject = properties.toEventPresetProperties();
            if (jsonObject!=null){
                propertiesJson = jsonObject.toString();
            }
        }
        return propertiesJson;
    }

    public static Double getZoneOffset() {
        TDPresetProperties properties = ThinkingAnalyticsSDK.sharedInstance((Context) contextRef.get(), appToken).getPresetProperties();
        if (properties != null) {
            double zoneOffset = properties.zoneOffset;
            // A NaN offset is returned as null, so callers can tell a missing offset from a zero
            // offset.
            if (!Double.isNaN(zoneOffset)){
                return zoneOffset;
            }
        }
        return null;
    }

    /**
     * 计算游戏天及留存天
     *
     * @param context
     */
    public static synchronized void calculateDateData(final Context context,boolean upload) {
        long currentTime = System.currentTimeMillis();
        long cd = LocalDataManger.getInstance().getCalculateDateCD();
        // Cooldown gate: for example, with a cooldown of 60000 ms and the last run 30 s ago, the
        // method returns without doing anything.
        if ((currentTime - lastCalcTime) < cd) {
            return;
        }
        lastCalcTime = currentTime;

        JSONObject data = new JSONObject();
        boolean needUpdateDate = false;
        // A positive gap since the last open raises the play day by exactly one, however large the
        // gap is. For example, with the last open 3 days ago and play day 5, the new play day is
        // 6.
        int lastOpenIntervalDays = Tools.getDataGapCount(LocalDataManger.getInstance().getLastOpenDate(),
                currentTime);
        if (lastOpenIntervalDays > 0) {
            int playDay = LocalDataManger.getInstance().getPlayDay()  + 1;
            LocalDataManger.getInstance().setPlayDay(playDay);
            LocalDataManger.getInstance().setLastOpenDate(currentTime);
            LocalDataManger.getInstance().setCurrentOpenData(currentTime);
            needUpdateDate = true;
            // The config is saved only in this branch; a retention change alone is not saved here.
            LocalDataManger.getInstance().saveLocalConfig(context);
            try {
                data.put("sdk_play_day", playDay);
            } catch (Exception e) {
            }
        }


        int retentionDay = Tools.getDataGapCount(LocalDataManger.getInstance().getInstallTime(),
                currentTime);
        // Retention is the gap from install time and is stored only when it changes. For example,
        // a gap of 2 against a stored 1 stores 2 and adds sdk_retention_day.
        if (retentionDay != LocalDataManger.getInstance().getRetentionDay()) {
            LocalDataManger.getInstance().setRetentionDay(retentionDay);
            needUpdateDate = true;
            try {
                data.put("sdk_retention_day", retentionDay);
            } catch (Exception e) {
            }
        }

        // data gains a key only when needUpdateDate is set. With upload false, the changes stay
        // local and no user properties are sent.
        if (data.length() != 0 && needUpdateDate) {
            if (upload){
                userSet(data);
            }
        }


    }

    public static void onPause() {
    }

    public static void onResume() {
    }

}
