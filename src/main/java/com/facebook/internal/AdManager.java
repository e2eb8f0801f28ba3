/*
 * Coordinates an ad mediation layer through static state. init sets up the banner container,
 * config manager, provider pool and a refresh timer, then loads ads from the locally stored
 * config. startIfReady, start and startSdk gather device, purchase and tag data and POST it to a
 * remote config endpoint. The response feeds the config manager, and refreshAds re-applies it and
 * loads each ad type. Show methods pick a provider per ad type and start its ad, readiness checks
 * queue a load whenever nothing is available, each timer tick counts toward a banner refresh, and
 * lifecycle methods forward to the provider pool.
 */
package com.facebook.internal;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evreNix.utils.AdTypeUtils;
import com.adListener.OnCMPListener;
import com.adListener.RewardedVideoListener;
import com.custom.policy.GoogleCMP;
import com.custom.policy.Policy;
import com.plugin.SDKConfig;
import com.plugin.analytics.AnalyticsControl;
import com.plugin.analytics.UAEventTools;
import com.calbetor.lib.base.LocalDataManger;
import com.calbetor.lib.base.NetWorkHelper;
import com.calbetor.lib.base.NetWorkListener;
import com.calbetor.lib.base.OnCallBackDelegate;
import com.calbetor.lib.base.Tools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AdManager {
    public static Activity activity;
    public static AdConfigManager configManager;
    public static RelativeLayout bannerLayout;
    //ads状态控制
    public static volatile boolean adEnabled;
    //userId，展示banner时作为参数传入
    public static String userId;
    /**
     * Set by startIfReady so the remote-config start sequence runs at most once per init; destroy
     * clears it.
     */
    public static boolean startupDone;
    public static AdProviderManager adPool;
    /**
     * init returns early while this is true, and start and startIfReady return early while it is
     * false; destroy clears it.
     */
    public static boolean sdkInitialized;
    //bannerAd控制
    public static AbstractAdController currentAd;
    /**
     * Timer ticks since the current banner was last shown. loadBannerAd resets it to 0 and
     * updateAdCounter compares it with AdRemoteConfig.bannerTimeCd.
     */
    public static int retryCount;
    /**
     * Set during the first-launch pass of requestAds; once true, later passes skip loading the
     * open ad type.
     */
    public static boolean openAdShown = false;

    /**
     * Guards startSdk so only one config request is built and sent at a time; both request
     * callbacks in requestAdConfig reset it to false.
     */
    public static boolean tagsSent = false;
    /**
     * Blocks loads and readiness checks for limited ad types; start resets it, and the open ad
     * type is exempt wherever it is consulted.
     */
    public static final AdTypeFilter adLimiter = new AdTypeFilter();

    public static void resetConsentForm() {
        GoogleCMP.resetForm();
    }

    /**
     * Reports activation to Firebase, ThinkingData and Facebook and sets user group properties. It
     * also fires a one-time activeOnce event while the stored first-tracking flag is still set. It
     * is called at the end of a non-first-launch requestAds.
     */
    public static void sendActiveEvents() {
        Bundle thinkingEvent = new Bundle();
        thinkingEvent.putString("GDPR_Consent", String.valueOf(Policy.personalAds()));
        AnalyticsControl.sendFirebaseEvent("tf_active",thinkingEvent);
        AnalyticsControl.sendThinkingDataEvent("active",thinkingEvent);

        // The bundle is reused, so userGroup is added only after the Firebase and ThinkingData
        // events were sent and reaches only the Facebook event.
        thinkingEvent.putString("userGroup", LocalDataManger.getInstance().getGroupA());
        AnalyticsControl.sendFacebookEvent("active", thinkingEvent);

        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("sdk_group_a",LocalDataManger.getInstance().getGroupA());
            userProperties.put("sdk_group_c",LocalDataManger.getInstance().getGroupC());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsControl.setUserProperties(activity,userProperties);
        // The flag is cleared before the events are sent and is persisted by saveLocalConfig at
        // the end, so activeOnce fires once for the stored data.
        if(LocalDataManger.getInstance().isFirstTracking()){
            LocalDataManger.getInstance().setFirstTracking(false);
            Bundle activeOnceBundle = new Bundle();
            activeOnceBundle.putString("GDPR_Consent", String.valueOf(Policy.personalAds()));
            AnalyticsControl.sendThinkingDataEvent("activeOnce",activeOnceBundle);
            AnalyticsControl.sendFirebaseEvent("tf_activeOnce",null);
        }
        UAEventTools.getInstance().sessionstart();
        LocalDataManger.getInstance().saveLocalConfig(activity);
    }

    public static void showTestToast(){
        if (activity != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The check runs inside the UI-thread runnable, so it reads whatever config is
                    // current when the runnable executes.
                    if(AdRemoteConfig.sdkConfig.isTestMode())
                        Toast.makeText(getActivity(),"Test Pattern",Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Runs start(null) once after init; repeated calls return early until destroy clears
     * startupDone.
     */
    public static void startIfReady() {
        if (!sdkInitialized || startupDone) return;

        startupDone = true;
        start(null);
    }

    public static void onTimer() {
        updateAdCounter();
    }

    public static void fetchAdConfig(JSONObject params) {
        requestAdConfig(params);
    }

    public static void refreshAds() {
        reloadAds();
    }

    public static Activity getActivity() {
        return activity;
    }

    public static AdProviderManager getAdPool() {
        return adPool;
    }


    /**
     * Re-applies the stored config without forcing, which reloads ads only when a config response
     * has set AdRemoteConfig.adFlagEnabled.
     */
    public static synchronized void reloadAds() {
        applyConfig(false);
    }

    public static void start(String jsonStr) {
        if (!sdkInitialized) return;

        // Limiter state from earlier runs is cleared before the new config request is sent.
        adLimiter.reset();
        startSdk(jsonStr);
    }

    /**
     * jsonStr supplies the base request parameters; a null or unparsable value leaves params as an
     * empty object. Device and purchase fields are added on top, the tag request then fills the
     * tags array, and both of its callbacks pass the finished params to fetchAdConfig.
     */
    public static void startSdk(final String jsonStr) {
        if (tagsSent) return;
        tagsSent = true;

        JSONObject params = new JSONObject();
        JSONArray tagArray = new JSONArray();

        try {
            params = new JSONObject(jsonStr);
        } catch (Exception e) {
            // 参数无法解析时使用空对象
        }
        // 添加设备信息
        putJsonValue(params, "os", TextUtils.isEmpty(Tools.getDeviceOS()) ? Tools.getDeviceOS() : Tools.getDeviceOS().toLowerCase());
        putJsonValue(params, "os_ver", TextUtils.isEmpty(Tools.getSysVersion()) ? Tools.getSysVersion() : Tools.getSysVersion().toLowerCase());
        putJsonValue(params, "product", TextUtils.isEmpty(Tools.getPhoneBrand()) ? Tools.getPhoneBrand() : Tools.getPhoneBrand().toLowerCase());
        putJsonValue(params, "device_name", TextUtils.isEmpty(Tools.getPhoneMode()) ? Tools.getPhoneMode() : Tools.getPhoneMode().toLowerCase());
        putJsonValue(params, "lan", TextUtils.isEmpty(Tools.getSystemLanguage()) ? Tools.getSystemLanguage() : Tools.getSystemLanguage().toLowerCase());
        putJsonValue(params, "time_zone", Tools.getCurrentTimeZone());
        putJsonValue(params, "sdk_ver", TextUtils.isEmpty(Tools.getPluginVersion(activity)) ? Tools.getPluginVersion(activity) : Tools.getPluginVersion(activity).toLowerCase());
        putJsonValue(params, "sdk_code", Tools.getPluginVersionCode(activity));
        putJsonValue(params, "distinct", AnalyticsControl.getUserDistinctId(activity));
        putJsonValue(params, "purchase_count", LocalDataManger.getInstance().getPurchaseCount());
        putJsonValue(params, "purchase_sum", Tools.double2float(LocalDataManger.getInstance().getPurchaseSum()));
        putJsonValue(params, "playday", LocalDataManger.getInstance().getPlayDay());
        putJsonValue(params, "device_id", AnalyticsControl.getDeviceId(activity));


        final JSONArray finalTagArray = tagArray;
        final JSONObject finalParams = params;

        // This runs asynchronously. tagsSent stays true until requestAdConfig gets a response, so
        // a second startSdk call in the meantime returns immediately.
        AnalyticsControl.requestTagMessage(activity, false, new OnCallBackDelegate() {
            @Override
            public void onSuccess(String result) {
                ArrayList<String> tagList = new ArrayList<>();

                if (!TextUtils.isEmpty(result)) {
                    try {
                        // The data field holds a JSON object encoded as a string, so it is parsed
                        // twice. Each key yields lowercase key:value tags: an array gives one tag
                        // per non-empty element, a string only when non-empty, numbers and
                        // booleans always, other types none. For example,
                        // {"lvl":[3,""],"geo":"US"} yields lvl:3 and geo:us.
                        JSONObject tagJson = new JSONObject(new JSONObject(result).getString("data"));
                        Iterator<String> keys = tagJson.keys();

                        while (keys.hasNext()) {
                            String key = keys.next();
                            Object value = tagJson.get(key);

                            if (value instanceof JSONArray) {
                                JSONArray values = tagJson.getJSONArray(key);
                                for (int i = 0; i < values.length(); i++) {
                                    if (!values.get(i).equals("") && values.get(i) != null) {
                                        tagList.add((key + ":" + values.get(i)).toLowerCase());
                                    }
                                }
                            } else if (value instanceof String) {
                                if (!TextUtils.isEmpty((String) value)) {
                                    tagList.add((key + ":" + value).toLowerCase());
                                }
                            } else if (value instanceof Number) {
                                tagList.add((key + ":" + value).toLowerCase());
                            } else if (value instanceof Boolean) {
                                tagList.add((key + ":" + value).toLowerCase());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Tags from SDKConfig are appended as given, without lowercasing, and only when
                // not already in the list, so a config tag equal to a server tag is not sent
                // twice.
                if (AdRemoteConfig.sdkConfig != null
                        && AdRemoteConfig.sdkConfig.getTags() != null
                        && AdRemoteConfig.sdkConfig.getTags().size() != 0) {
                    for (int i = 0; i < AdRemoteConfig.sdkConfig.getTags().size(); i++) {
                        if (!tagList.contains(AdRemoteConfig.sdkConfig.getTags().get(i))) {
                            tagList.add((String) AdRemoteConfig.sdkConfig.getTags().get(i));
                        }
                    }
                }

                try {
                    for (int i = 0; i < tagList.size(); i++) {
                        finalTagArray.put(tagList.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                putJsonField(finalParams, "tags", finalTagArray);
                fetchAdConfig(finalParams);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Without server tags only the configured tags are sent; no duplicate check is
                // needed because the array starts empty.
                try {
                    if (AdRemoteConfig.sdkConfig != null
                            && AdRemoteConfig.sdkConfig.getTags() != null
                            && AdRemoteConfig.sdkConfig.getTags().size() != 0) {
                        for (int i = 0; i < AdRemoteConfig.sdkConfig.getTags().size(); i++) {
                            finalTagArray.put(AdRemoteConfig.sdkConfig.getTags().get(i));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                putJsonField(finalParams, "tags", finalTagArray);
                fetchAdConfig(finalParams);
            }
        });
    }

    public static void setUserAge(boolean b) {
        Policy.setUserAge(getActivity(), b);
    }

    public static String getConfigJson() {
        return configManager != null ? configManager.getConfigJson() : "";
    }

    public static AdWeightConfig getRandomAdWeightConfig() {
        return configManager == null ? new AdWeightConfig() : configManager.getRandomAdWeightConfig();
    }



    public static int getConsentFormStatus() {
        return GoogleCMP.getFormStatus();
    }

    /**
     * Hides the current banner and clears adEnabled, so timer ticks stop refreshing banners until
     * setUserId enables them again.
     */
    public static void stopCurrentAd(){
        if (currentAd != null) {
            currentAd.hide();
        }
        adEnabled = false;
    }

    /**
     * Hides only each provider's in-game ad; banners and other types are left as they are.
     */
    public static void stopAllAds(){
        if (adPool != null) {
            for (BaseSdkAdapter provider : (Collection<BaseSdkAdapter>) adPool.getProviders().values()) {
                AbstractAdController ad = provider.getInGameAd(false);
                if (ad != null) {
                    ad.hide();
                }
            }

        }
    }


    public static boolean isBannerReady() {
        return isAdReady(AdTypeUtils.AdType.ETBanner);
    }

    public static boolean isInGameReady() {
        return isAdReady(AdTypeUtils.AdType.ETInGame);
    }

    public static boolean isInterstitialReady() {
        return isAdReady(AdTypeUtils.AdType.ETInterstitial);
    }

    public static boolean isOpenReady() {
        return isAdReady(AdTypeUtils.AdType.ETOpen);
    }

    public static boolean isRewardVideoReady() {
        return isAdReady(AdTypeUtils.AdType.ETRewardVideo);
    }

    public static boolean isConsentFormShown(){
        return GoogleCMP.isShowForm();
    }

    /**
     * Releases every provider and clears the shared references and flags so that init can run
     * again.
     */
    public static void destroy() {
        if (adPool != null) {
            adPool.destroyAll();
        }

        AdRefreshManager.clearListeners();
        configManager = null;
        adPool = null;
        activity = null;
        bannerLayout = null;
        sdkInitialized = false;
        startupDone = false;
        AdRemoteConfig.adFlagEnabled = false;
    }
    public static void pause() {
        if (adPool != null) {
            adPool.pauseAll();
        }

        AdRefreshManager.pause();
    }

    public static void resume() {
        if (adPool != null) {
            adPool.resumeAll();
        }

        // Going GONE and then VISIBLE in one call leaves the container visible, but makes Android
        // lay it out again after resume.
        if (bannerLayout != null) {
            // 隐藏 Banner
            bannerLayout.setVisibility(View.GONE);
            // 重新显示 Banner
            bannerLayout.setVisibility(View.VISIBLE);
        }

        AdRefreshManager.resume();
    }
    // 处理Activity生命周期
    public static void onActivityStart() {
        if (adPool != null) {
            adPool.startAll();
        }
    }

    public static void onActivityStop() {
        if (adPool != null) {
            adPool.onStopAll();
        }
    }

    /**
     * Called on each refresh tick. While a banner is shown, ticks count up to
     * AdRemoteConfig.bannerTimeCd. On the tick that reaches it, the banner is marked not ready and
     * a banner load is queued. Later ticks find retryCount no longer below the limit and call
     * loadBannerAd until a banner is shown. For example, with bannerTimeCd 3, a banner shown at
     * count 0 queues its reload on the third tick and is replaced on the fourth if one is ready.
     */
    public static void updateAdCounter() {
        if (configManager == null) return;

        if (adEnabled) {
            if (currentAd != null && retryCount < AdRemoteConfig.bannerTimeCd) {
                retryCount++;

                // 自动刷新逻辑
                if (retryCount >= AdRemoteConfig.bannerTimeCd) {
                    currentAd.setReady(false);
                    loadAdType(AdTypeUtils.AdType.ETBanner);
                }
            } else {
                loadBannerAd();
            }
        }
    }
    public static boolean isPersonalAds() {
        return Policy.personalAds();
    }

    /**
     * isAdReady queues a load when no banner is available, so an early return here still prepares
     * the next tick's attempt.
     */
    public static synchronized void loadBannerAd() {
        if (!isAdReady(AdTypeUtils.AdType.ETBanner)) return;

        BaseSdkAdapter provider = getAdProvider(AdTypeUtils.AdType.ETBanner);
        if (provider == null) return;

        AbstractAdController newAd = provider.getBannerAd(false);

        // 清理旧广告
        if (currentAd != null && currentAd != newAd) {
            currentAd.hide();
            currentAd = null;
        }

        currentAd = newAd;

        Object[] param = new Object[]{userId};
        // 显示新广告
        if (adEnabled) {
            // retryCount resets only when the banner is actually shown, so a disabled state keeps
            // the count where it was.
            currentAd.onShowStart(param);
            retryCount = 0;
            AdLogs.logShowAd(currentAd.getCurrentAdInfo().toString());
        }
    }

    /**
     * Same as putJsonValue. Both drop any exception from JSONObject.put, so a failed put leaves
     * the key unset.
     */
    public static void putJsonField(JSONObject obj, String key, Object value) {
        putJsonValue(obj, key, value);
    }

    public static void putJsonValue(JSONObject obj, String key, Object value) {
        try {
            obj.put(key, value);
        } catch (Exception ex) {
            // 忽略
        }
    }

    public static AdConfigManager getConfig() {
        return configManager;
    }

    /**
     * force, used only by init, requests ads from the stored config at once as a first launch.
     * Otherwise the stored config JSON is applied to AdRemoteConfig and its listener is notified.
     * Ads are requested only if a config response set adFlagEnabled, which is then cleared so the
     * next refresh does not repeat the load.
     */
    public static synchronized void applyConfig(boolean force) {
        if (configManager == null) {
            return;
        }

        if (force) {
            requestAds(true);
            return;
        }

        String configStr = configManager.getConfigJson();
        AdRemoteConfig.applyRemoteConfig(configStr);

        if (AdRemoteConfig.sdkConfig.getConfigListener() != null) {
            AdRemoteConfig.sdkConfig.getConfigListener().onConfigConstantReceived();
        }

        if (AdRemoteConfig.adFlagEnabled) {
            requestAds(false);
            AdRemoteConfig.adFlagEnabled = false;
        }
    }

    /**
     * Only a non-first-launch request schedules the dynamic-event sync, which runs 5000 ms later
     * on a Timer thread rather than the UI thread.
     */
    public static void scheduleDelayedInit(boolean force) {
        if (!force) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    AdRemoteConfig.syncDynamicEvents(getActivity());
                }
            }, 5000);
        }
    }

    /**
     * The tf_needShow event is sent before any availability check, so it also counts requests that
     * show nothing. Returns true only when a provider supplied an open ad and it was started.
     */
    public static boolean showOpenAd(String adName) {
        String adScene = adName != null ? adName : "unknown";

        // 记录展示日志
        Bundle showBundle = new Bundle();
        showBundle.putString("type", "a8");
        showBundle.putString("sdk_ad_scene", adScene);
        showBundle.putString("sdk_ad_type", "a8");
        AnalyticsControl.sendThinkingDataEvent("tf_needShow", showBundle);

        BaseSdkAdapter provider = getAdProvider(AdTypeUtils.AdType.ETOpen);
        if (provider != null) {
            AbstractAdController ad = provider.getAdForType(false, AdTypeUtils.AdType.ETOpen);
            if (ad != null) {
                ad.setChannel(adScene);
                ad.onPause();
                ad.onShowStart((Object[]) null);
                AdLogs.logShowAd(ad.getCurrentAdInfo().toString());
                return true;
            }
        }
        return false;
    }
    public static boolean showRewardVideo(String adName) {
        String adScene = adName != null ? adName : "unknown";
        // 记录展示日志
        Bundle showBundle = new Bundle();
        showBundle.putString("type", "a5");
        showBundle.putString("sdk_ad_scene", adScene);
        showBundle.putString("sdk_ad_type", "a5");
        AnalyticsControl.sendThinkingDataEvent("tf_needShow", showBundle);

        // The FAILED callback fires only when there is no pool or no provider; a provider that
        // returns no ad yields false without a callback.
        BaseSdkAdapter provider = adPool != null ? getAdProvider(AdTypeUtils.AdType.ETRewardVideo) : null;
        if (adPool != null && provider != null) {
            AbstractAdController ad = provider.getAdForType(false, AdTypeUtils.AdType.ETRewardVideo);
            if (ad != null) {
                ad.setChannel(adScene);
                ad.onPause();
                ad.onShowStart((Object[]) null);
                AdLogs.logShowAd(ad.getCurrentAdInfo().toString());
                return true;
            }
            return false;
        }
        // 通知广告失败
        notifyRewardEvent(AdState.FAILED);
        return false;
    }

    /**
     * Returns the value passed in, not the previous one.
     */
    public static boolean setTagsSent(boolean tagsSent) {
        AdManager.tagsSent = tagsSent;
        return tagsSent;
    }

    public static boolean showInterstitial(String adName) {
        String adScene = adName != null ? adName : "unknown";
        // 记录展示日志
        Bundle showBundle = new Bundle();
        showBundle.putString("type", "a1");
        showBundle.putString("sdk_ad_scene", adScene);
        showBundle.putString("sdk_ad_type", "a1");
        AnalyticsControl.sendThinkingDataEvent("tf_needShow", showBundle);

        // Unlike the open and reward paths, this one also returns false when the config manager is
        // missing.
        if (configManager == null || adPool == null) {
            return false;
        }

        BaseSdkAdapter provider = getAdProvider(AdTypeUtils.AdType.ETInterstitial);
        if (provider != null) {
            AbstractAdController ad = provider.getAdForType(false, AdTypeUtils.AdType.ETInterstitial);
            if (ad == null) return false;
            ad.setChannel(adScene);
            ad.onPause();
            ad.onShowStart((Object[]) null);
            AdLogs.logShowAd(ad.getCurrentAdInfo().toString());
            return true;
        }
        return false;
    }

    /**
     * Returns early on a repeat call or a null activity, and a null cfg is replaced by a default
     * SDKConfig. The full-size banner container is placed over the activity content. The timer
     * starts before config loading, but its tick listener is registered last. The forced
     * applyConfig loads ads from the locally stored config before any remote request is made.
     */
    public static void init(final Activity act, SDKConfig cfg) {
        // 避免重复初始化
        if (sdkInitialized || act == null) return;

        // 初始化配置
        SDKConfig finalCfg = (cfg != null) ? cfg : new SDKConfig.SDKConfigBuilder().build();
        AdRemoteConfig.setSdkConfig(finalCfg);

        AdLogs.logPluginStart();
        sdkInitialized = true;
        activity = act;

        // 创建广告容器
        bannerLayout = new RelativeLayout(act);
        act.addContentView(bannerLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        configManager = new AdConfigManager(act);
        adPool = new AdProviderManager();

        // 初始化定时器
        AdRefreshManager.startTimer();

        configManager.loadConfig(true);
        applyConfig(true);

        GoogleCMP.UpdateInfo(act);
        Uid2TokenManager.init(act);

        AdRefreshManager.addListener(new AdLifecycle() {
            @Override
            public void onTick() {
                onTimer();

            }
        });
    }

    /**
     * The config map is copied so that pool initialisation and the load loop see one snapshot.
     * Each list's ad type comes from its first entry, and empty or null lists are skipped. The
     * first-launch pass marks openAdShown and loads every listed type, including open ads. Later
     * passes skip the open type and finish by sending activation events.
     */
    public static void requestAds(boolean firstLaunch) {
        if (configManager == null || adPool == null) return;
        scheduleDelayedInit(firstLaunch);
        showTestToast();

        if (adPool == null) {
            return;
        }

        // 1. 获取广告配置
        HashMap<String, List<AdInfoData>> adConfigCopy = new HashMap<>(configManager.getAdsByType());

        // 2. 初始化广告
        adPool.initAds(adConfigCopy, activity, bannerLayout, firstLaunch);

        // 3. 遍历并加载广告
        for (String key : adConfigCopy.keySet()) {
            List<AdInfoData> adList = adConfigCopy.get(key);
            if (adList == null || adList.size() == 0) continue;


            AdTypeUtils.AdType adType = adList.get(0).getController();

            if(firstLaunch)
                openAdShown = true;
            else {
                if(adType == AdTypeUtils.AdType.ETOpen && openAdShown) {
                    continue;
                }
            }
            loadAdType(adType);
        }

        // First-launch passes skip activation events; they are sent only after a remote config
        // response triggers a later pass.
        if(firstLaunch)return;
        sendActiveEvents();
    }

    public static int getBannerHeight() {
        return AdRemoteConfig.getBannerHeight(activity);
    }

    /**
     * Every type except open ads is dropped when adLimiter blocks it. The load is posted to the UI
     * thread, reads the ad list for the type's key from the config current at that moment, and
     * hands it to the preload manager together with the pool.
     */
    public static void loadAdType(final AdTypeUtils.AdType adType) {
        // 开屏广告不受限制
        if (adType != AdTypeUtils.AdType.ETOpen && adLimiter.isBlocked(adType)) {
            return;
        }

        AdLogger.logLoadAd(adType.getKey());

        if (adPool == null || activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getConfig() == null) return;

                List<AdInfoData> adList = (List<AdInfoData>) getConfig().getAdsByType().get(adType.getKey());
                AdPreloadManager.getInstance(getActivity()).loadBatch(adList, getAdPool());
            }
        });
    }

    /**
     * Re-shows the current banner with the new user id when it is ready. Otherwise the banner is
     * hidden and dropped so the next tick picks a fresh one. Either way, banners become enabled.
     */
    public static void setUserId(String id) {
        userId = id;

        if (currentAd != null && currentAd.isReady2()) {
            Object[] param = new Object[]{userId};
            currentAd.onShowStart(param);
        } else if (currentAd != null) {
            currentAd.hide();
            currentAd = null;
        }

        adEnabled = true;
    }

    /**
     * Has a side effect: when no ad of the type is available, a load for it is queued, so polling
     * the ready checks also keeps ads loading. Blocked types return false without queuing
     * anything.
     */
    public static boolean isAdReady(AdTypeUtils.AdType t) {
        // 开屏广告不受限制
        if (t != AdTypeUtils.AdType.ETOpen && adLimiter.isBlocked(t)) {
            return false;
        }

        boolean r = false;
        if (adPool != null) {
            r = adPool.hasAvailableAd(t);
        }
        if (!r) {
            loadAdType(t);
        }
        return r;
    }

    /**
     * adLimiter turns the key into a set of ad types, and each of them is loaded once.
     */
    public static void loadAdsByKey(String key) {
        Set<AdTypeUtils.AdType> types = adLimiter.parseTypes(key);
        for (AdTypeUtils.AdType t : types) {
            loadAdType(t);
        }
    }

    /**
     * Uses the debug URL when SDKConfig is in debug mode. Both callbacks clear tagsSent and set
     * adFlagEnabled so that refreshAds reloads ads. On success the response feeds the config
     * manager and is saved. Any parse error falls back to the default config, the same way a
     * failed request does.
     */
    public static void requestAdConfig(JSONObject params) {
        String adConfigUrl = Tools.getConfigUrl(activity, "url_ad");
        if (AdRemoteConfig.sdkConfig.isDebugMode()) {
            adConfigUrl = Tools.getConfigUrl(activity, "url_ad_debug");
        }

        AdLogs.logConfigLoadStart(NetWorkHelper.log1(adConfigUrl));
        NetWorkHelper.makeHttpPostRequest(activity, NetWorkHelper.log1(adConfigUrl), true,params, new NetWorkListener() {
            @Override
            public void onRequestSuccess(String resp) {
                // 重置tagsSent状态
                setTagsSent(false);
                AdRemoteConfig.adFlagEnabled = true;

                try {
                    JSONObject json = new JSONObject(resp);

                    JSONObject strategyObj = json.getJSONObject(NetWorkHelper.log1(""));
                    String strategyStr = strategyObj.toString();
                    AdLogs.logServerConfig(strategyStr);

                    JSONObject localSaveObj = json.getJSONObject(NetWorkHelper.log1(""));
                    String weightStr = json.getString(NetWorkHelper.log1(""));

                    // All steps use the same response. saveConfig stores the full raw response
                    // after the parsed parts are applied, and refreshAds comes last so that it
                    // sees the new config.
                    if (getConfig() != null) {
                        getConfig().loadAdsFromObject(strategyObj, false);
                        getConfig().saveLocalData( localSaveObj, false);
                        getConfig().parseWeightList(weightStr);
                        getConfig().applyGroupConfig(json);
                        getConfig().saveConfig(resp);
                        refreshAds();
                    }
                } catch (Exception e) {
                    if (getConfig() != null) {
                        getConfig().loadDefaultConfig();
                        refreshAds();
                    }
                }
            }

            @Override
            public void onRequestFailed(int errCode, String errMsg) {
                // 重置tagsSent状态
                setTagsSent(false);
                AdRemoteConfig.adFlagEnabled = true;

                if (getConfig() != null) {
                    getConfig().loadDefaultConfig();
                    AdLogs.logLocalConfig(LocalDataManger.getInstance().readAdConfig(getActivity()));
                    refreshAds();
                }
            }
        });
    }

    /**
     * Unlike the other show methods, this returns nothing and passes userid to the ad as its show
     * parameter.
     */
    public static void showInGameAd(String adName,String userid) {
        String adScene = adName != null ? adName : "unknown";
        // 记录展示日志
        Bundle showBundle = new Bundle();
        showBundle.putString("type", "a7");
        showBundle.putString("sdk_ad_scene", adScene);
        showBundle.putString("sdk_ad_type", "a7");
        AnalyticsControl.sendThinkingDataEvent("tf_needShow", showBundle);

        if (adPool == null) {
            return;
        }

        Object[] p = new Object[]{userid};
        BaseSdkAdapter provider = getAdProvider(AdTypeUtils.AdType.ETInGame);
        if (provider != null) {
            AbstractAdController ad = provider.getAdForType(false, AdTypeUtils.AdType.ETInGame);
            ad.setChannel(adScene);
            ad.onPause();
            ad.onShowStart(p);
            AdLogs.logShowAd(ad.getCurrentAdInfo().toString());
        }
    }

    /**
     * Returns null when there is no pool. When the pool has no provider for the type, a load is
     * queued before null is returned.
     */
    public static BaseSdkAdapter getAdProvider(AdTypeUtils.AdType adType) {
        if (adPool == null) return null;

        BaseSdkAdapter provider = adPool.selectProvider(adType);
        if (provider == null) {
            loadAdType(adType);
        }
        return provider;
    }

    /**
     * Does nothing when no listener is set; states other than READY, COMPLETED and FAILED are
     * ignored.
     */
    public static void notifyRewardEvent(final AdState state) {
        RewardedVideoListener listener = AdRemoteConfig.sdkConfig.getRewardedVideoListener();
        if (listener == null) return;

        switch (state) {
            case READY:
                listener.rewardedVideoReady();
                break;
            case COMPLETED:
                listener.rewaredVideoCompleted();
                break;
            case FAILED:
                listener.rewardVideoFailed();
                break;
        }
    }


    public static void initConsentForm(Activity act, OnCMPListener listener) {
        GoogleCMP.initAndLoadForm(act, listener);
    }

    public static void showConsentForm(Activity act) {
        GoogleCMP.showForm(act);
    }

}
