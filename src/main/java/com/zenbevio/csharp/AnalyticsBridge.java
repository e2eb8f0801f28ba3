/*
 * Connects the Unity game to the analytics and attribution SDKs through static methods only.
 * init() registers listeners for deep links, Adjust attribution and install-referrer data, and
 * each listener caches its result in AFConversion's static fields. Before start() sets isStart,
 * results are only cached. start() replays the cached attribution and deep link to Unity's
 * "SDKMessenger" object, and after that the listeners send new results straight to Unity. The
 * other methods forward events and user properties to AnalyticsControl, UAEventTools or Adjust,
 * turning JSON strings into Bundles or maps where a target needs them.
 */
package com.zenbevio.csharp;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAdidReadListener;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnAttributionReadListener;
import com.plugin.analytics.AnalyticsControl;
import com.plugin.analytics.DeepLinkHelper;
import com.plugin.analytics.InstallLink;
import com.plugin.analytics.UAEventTools;
import com.calbetor.lib.base.OnCallBackDelegate;
import com.calbetor.lib.base.OnCallBackListener;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsBridge {
    /**
     * Set by init(). The lifecycle methods check it for null so they do nothing before init().
     * Every other method that takes it passes it on to AnalyticsControl unchecked.
     */
    public static Activity activity = null;
    /**
     * Set only by the attribution-changed listener. start() replays the cached Adjust attribution
     * only when this is true, so an attribution cached only by getAdjustConversionData() is not
     * replayed there.
     */
    private static boolean isAttributeChanged = false;
    /**
     * False until the end of start(). While it is false, listeners cache their results instead of
     * sending them to Unity.
     */
    private static boolean isStart = false;

    public static void init(Activity _activity) {
        activity = _activity;
        // The latest link is always cached so start() can replay it. It is sent to Unity
        // immediately only once start() has run. The isAppflyer flag is ignored.
        DeepLinkHelper.setDeeplinkListener(new DeepLinkHelper.DeeplinkListener() {
            @Override
            public void onReceive(boolean isAppflyer, Uri data) {
                if (isStart) {
                    UnityPlayer.UnitySendMessage("SDKMessenger", "UpdateDeepLinkUrl", data.toString());
                }
                AFConversion.deeplinkUrl=data.toString();
            }
        });
        // Each change overwrites the cached attribution JSON. After start(), the same payload goes
        // out under both UpdateAttribution and UpdateReAttribution.
        AnalyticsControl.initAnalyticsWithAFCallback(activity.getApplication(), new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                AFConversion.dataSuccessAdjustStr = analyticsAdjustAttribution(attribution);
                isAttributeChanged = true;
                if (isStart) {
                    UnityPlayer.UnitySendMessage("SDKMessenger", "UpdateAttribution", AFConversion.dataSuccessAdjustStr);
                    UnityPlayer.UnitySendMessage("SDKMessenger", "UpdateReAttribution", AFConversion.dataSuccessAdjustStr);

                }


            }
        });

        // The deep-link listener is registered above before the launch intent is resolved here, so
        // a link found in that intent can reach it.
        DeepLinkHelper.resolvedDeepLink(activity, activity.getIntent());
        // The install referrer's conversion data and the deferred links (Facebook, Google, and the stored Adjust
        // one) are handed on here. A live Adjust link reaches Unity through the DeepLinkHelper listener above,
        // so its InstallLink listener only stores it.
        OnCallBackListener deferredLink = new OnCallBackListener() {
            @Override
            public void onCallBack(String link) {
                // Null or empty links are skipped, so an empty deferred result cannot overwrite a
                // link that was already cached.
                if (!TextUtils.isEmpty(link)) {
                    if (isStart) {
                        UnityPlayer.UnitySendMessage("SDKMessenger", "UpdateDeepLinkUrl", link);
                    }
                    AFConversion.deeplinkUrl = link;
                }
            }
        };
        // The conversion callback only caches its string, and Unity reads it later through
        // getOneLinkConversionData(). The last listener stores its link without the empty check
        // that deferredLink applies.
        InstallLink.init(activity, GameConstants.install_referrer_key, new OnCallBackListener() {
            @Override
            public void onCallBack(String conversion) {
                AFConversion.dataSuccessStr = conversion;
            }
        }, deferredLink, deferredLink, new OnCallBackListener() {
            @Override
            public void onCallBack(String link) {
                AFConversion.deeplinkUrl = link;
            }
        });
        AnalyticsControl.activeThinkingData(activity, GameConstants.thinking_key, false);
    }

    /**
     * Unity calls start() to collect what was cached during init. isStart is set only after the
     * replay, so the listeners stop caching silently and start pushing directly to Unity from then
     * on.
     */
    public static void start() {
        // The Adjust ID is read asynchronously and reaches Unity through OnGetAdjustIdCallback
        // whenever the SDK returns it, which may be after start() returns.
        Adjust.getAdid(new OnAdidReadListener() {
            @Override
            public void onAdidRead(String adid) {
                UnityPlayer.UnitySendMessage("SDKMessenger", "OnGetAdjustIdCallback", adid);
            }
        });
        // An empty string, which analyticsAdjustAttribution returns for a null attribution, is not
        // replayed. "{}" is not empty, so it is replayed.
        if (isAttributeChanged && AFConversion.dataSuccessAdjustStr != null && !AFConversion.dataSuccessAdjustStr.isEmpty()) {
            UnityPlayer.UnitySendMessage("SDKMessenger", "UpdateAttribution", AFConversion.dataSuccessAdjustStr);
            UnityPlayer.UnitySendMessage("SDKMessenger", "UpdateReAttribution", AFConversion.dataSuccessAdjustStr);
        }

        if (AFConversion.deeplinkUrl != null && !AFConversion.deeplinkUrl.isEmpty()) {
            UnityPlayer.UnitySendMessage("SDKMessenger", "UpdateDeepLinkUrl", AFConversion.deeplinkUrl);
        }

        // Called for its side effect only: it starts an asynchronous refresh of the cached Adjust
        // attribution. Its return value is ignored, and this refresh itself sends nothing to
        // Unity.
        getAdjustConversionData();

        isStart = true;
    }

    /**
     * Only non-null, non-empty fields become JSON keys, and adgroup is written as "adGroup". For
     * example, network "Organic" with every other field null gives {"network":"Organic"}. A null
     * attribution returns "", while an attribution with every field empty returns "{}".
     */
    public static String analyticsAdjustAttribution(AdjustAttribution attribution) {
        if (attribution == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if (attribution.network != null && !attribution.network.isEmpty()) {
                jsonObject.put("network", attribution.network);
            }
            if (attribution.campaign != null && !attribution.campaign.isEmpty()) {
                jsonObject.put("campaign", attribution.campaign);
            }
            if (attribution.fbInstallReferrer != null && !attribution.fbInstallReferrer.isEmpty()) {
                jsonObject.put("fbInstallReferrer", attribution.fbInstallReferrer);
            }
            if (attribution.creative != null && !attribution.creative.isEmpty()) {
                jsonObject.put("creative", attribution.creative);
            }
            if (attribution.trackerName != null && !attribution.trackerName.isEmpty()) {
                jsonObject.put("trackerName", attribution.trackerName);
            }
            if (attribution.adgroup != null && !attribution.adgroup.isEmpty()) {
                jsonObject.put("adGroup", attribution.adgroup);
            }
        } catch (JSONException e) {
            // The exception is printed and not rethrown, so any keys added before the failure are
            // still returned.
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * These three lifecycle forwards are no-ops until init() has stored the activity.
     */
    public static void onResume() {
        if (activity != null) {
            AnalyticsControl.onResume();
        }
    }

    public static void onPause() {
        if (activity != null) {
            AnalyticsControl.onPause();
        }
    }

    public static void onDestroy() {
        if (activity != null) {
            AnalyticsControl.onDestroy();
        }
    }

    /**
     * 点金标签
     */
    public static void requestTagMessage() {
        // The tag result is not passed to Unity directly. Unity gets "success" or "failure", then
        // pulls the details through getTagConversionData() or GetTagConversionDataError().
        AnalyticsControl.requestTagMessage(activity, false, new OnCallBackDelegate() {
            @Override
            public void onSuccess(String str) {
                TagConversion.dataSuccessStr = str;
                UnityPlayer.UnitySendMessage("SDKMessenger", "OnTagCallback", "success");
            }

            @Override
            public void onFailure(int code, String str) {
                TagConversion.dataFailCode = code;
                TagConversion.dataFailStr = str;
                UnityPlayer.UnitySendMessage("SDKMessenger", "OnTagCallback", "failure");
            }
        });
    }

    public static String getTagConversionData() {
        return TagConversion.dataSuccessStr;
    }

    public static String GetTagConversionDataError() {
        // Joins the failure code and message into one string, so code 3 with message "timeout"
        // gives "Des:[3]timeout".
        return "Des:[" + String.format("%s", TagConversion.dataFailCode) + "]" + TagConversion.dataFailStr;
    }

    /**
     * 累计值
     *
     * @param property 属性名称
     * @param value    新增值
     */
    public static void setAddedProperty(String property, int value) {
        AnalyticsControl.setAddedProperty(activity, property, new Integer(value));
    }

    /**
     * 首次添加值
     */
    public static void setOnceProperty(String key, String value) {
        AnalyticsControl.setOnceProperty(activity, key, value);
    }

    public static void setAccount(String account) {
        AnalyticsControl.setUserId(activity, account, false);
    }

    public static String getAccount() {
        return AnalyticsControl.getUserId(activity);
    }

    public static void setLevel(int level) {

    }

    public static void setGameServer(String gameServer) {

    }

    public static void setAge(int age) {

    }

    public static void setGender(int gender) {

    }

    public static void setAccountName(String name) {

    }

    public static void setAccountType(int type) {

    }

    public static void onEvent(final String eventName, final String jsonStr) {
        // The send and its log run inside a Runnable handed to
        // UnityPlayerActivity.app.runAsyncThread. The parameters are final so that the Runnable
        // can capture them.
        UnityPlayerActivity.app.runAsyncThread(new Runnable() {
            @Override
            public void run() {
                AnalyticsControl.sendEvent(eventName, jsonStr);
                Log.i("lxz--java--", "AnalyticsControl.sendEvent:" + eventName + ":" + jsonStr);
            }
        });

    }

    public static void onUAEventCustom(int EventType, String eventID, int Value) {
        // Only EventType 4 is recorded, as a custom event with its value. Every type is still
        // logged and echoed to Unity's TestCallback; for example, (4, "x", 2) sends "UAEvent[4]:x
        // = 2".
        if (EventType == 4) {
            UAEventTools.getInstance().customEvent(eventID,Value);
        }
        Log.i("[UAEvent]","EventType[" + EventType + "]:" + eventID + " = " + Value);
        UnityPlayer.UnitySendMessage("SDKMessenger", "TestCallback", "UAEvent[" + EventType + "]:" + eventID + " = " + Value);
    }

    public static void onUAEventStatus(String key, int value) {
        // The status is recorded whatever the key, then echoed to Unity's TestCallback in the form
        // "UAEvent[Status]:key = value".
        UAEventTools.getInstance().statusCompleted(key, value);
        Log.i("[UAEvent]","EventType[Status]:" + key + " = " + value);
        UnityPlayer.UnitySendMessage("SDKMessenger", "TestCallback", "UAEvent[Status]:" + key + " = " + value);
    }

    public static void onUAEvent(int EventType,String eventID) {
        // Types 0, 1 and 2 map to level, item-use and task completion. Any other type is only
        // logged, and, unlike the custom and status variants, nothing is echoed to Unity.
        if (EventType == 0) {
            UAEventTools.getInstance().levelCompleted(eventID);
        }
        else if (EventType == 1) {
            UAEventTools.getInstance().useItem(eventID);
        }
        else if (EventType == 2) {
            UAEventTools.getInstance().taskCompleted(eventID);
        }
        Log.i("[UAEvent]","EventType[" + EventType + "]:" + eventID);
    }

    public static void onUAEventActivity(int key) {
        UAEventTools.getInstance().activityCompleted(key);
        Log.i("[UAEventActivity]","EventActivityKey:" + key);
    }

    public static void onBegin(String event) {

    }

    public static void endTimedEvent(String event) {

    }

    public static void onCompleted(String level) {

    }

    public static void onFailed(String level, String cause) {

    }

    public static void onReward(int amount, String reason) {

    }

    public static void onStart() {

    }

    public static void onStop() {

    }

    public static void onChargeRequest(String orderId, String iapId, int currency, String currencyType, int virtualCurrencyAmount, String paymentType) {

    }

    public static void onChargeSuccess(String orderId) {

    }

    public static void onPurchase(String item, int amount, int price) {

    }

    public static void onUse(String item, int amount) {
    }

    public static void sendAdSenseShow(String strBlock) {
        AnalyticsControl.sendAdSenseShow(strBlock);
        Log.i("lxz--java--", "AnalyticsControl.sendAdSenseShow:" + strBlock);
    }

    public static void sendAdSenseButtonShow(String strBlock, String btnName) {
        AnalyticsControl.sendAdSenseButtonShow(strBlock, btnName);
        Log.i("lxz--java--", "AnalyticsControl.sendAdSenseButtonShow:" + strBlock + ":" + btnName);
    }

    public static void sendAdSenseButtonClick(String strBlock, String btnName) {
        AnalyticsControl.sendAdSenseButtonClick(strBlock, btnName);
        Log.i("lxz--java--", "AnalyticsControl.sendAdSenseButtonClick:" + strBlock + ":" + btnName);
    }

    public static void sendAdSenseShowAd(String adType, String strBlock) {
        AnalyticsControl.sendAdSenseShowAd(adType, strBlock);
        Log.i("lxz--java--", "AnalyticsControl.sendAdSenseShowAd:" + adType + ":" + strBlock);
    }

    public static void sendAdSenseRewarded(String adType, String strBlock) {
        AnalyticsControl.sendAdSenseRewarded(adType, strBlock);
        Log.i("lxz--java--", "AnalyticsControl.sendAdSenseRewarded:" + adType + ":" + strBlock);
    }

    public static void logPurchaseEvent(float price, String currency, String currParams) {
        Log.i("lxz--java--", "logPurchaseEvent: 1:" + currency + price);
        // The price and currency are logged both before and after the purchase event is sent.
        AnalyticsControl.sendPurchaseEvent(activity, price, currency, currParams);
        Log.i("lxz--java--", "logPurchaseEvent: 2:" + currency + price);
    }

    /**
     * 设置设备属性
     */
    public static void setUserProperty(String key, String value) {
        AnalyticsControl.setUserProperty(activity, key, value);
    }

    public static void setUserProperties(String jsonStr) {
        try {
            // If the JSON is malformed, the exception is printed and no properties are sent.
            JSONObject obj = new JSONObject(jsonStr);
            AnalyticsControl.setUserProperties(activity, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置事件全局属性
     */
    public static void setPublicEventProperties(String jsonStr){
        // The raw JSON string is handed over unparsed, unlike setUserProperties().
        AnalyticsControl.setTDPublicEventProperties(activity,jsonStr);
    }


    /**
     * firebase
     */
    public static void sendFirebaseEvent(String eventName, String jsonStr) {
        // Every value is turned into text with getString, so {"level":3,"timed":"true"} becomes a
        // Bundle holding only level="3". The pair is dropped only when "timed" equals "true". If
        // parsing fails, the event is still sent with whatever pairs were added before the
        // failure.
        Bundle bundle = new Bundle();
        try {
            JSONObject obj = new JSONObject(jsonStr);
            Iterator iterator = obj.keys();
            while (iterator.hasNext()) {
                String k = (String) iterator.next();
                String v = obj.getString(k);

                if (k.equals("timed") && v.equals("true")) continue;

                bundle.putString(k, v);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("lxz--java-1-", "sendFirebaseEvent: " + eventName);
        AnalyticsControl.sendFirebaseEvent(eventName, bundle);
        Log.i("lxz--java-2-", "sendFirebaseEvent: " + eventName);
    }

    /**
     * adjust
     */
    public static void sendAdjustEvent(String eventName, String jsonStr) {
        Map<String, String> params = new HashMap<>();
        try {
            JSONObject object = new JSONObject(jsonStr);
            Iterator iterator = object.keys();
            while (iterator.hasNext()) {
                String k = (String) iterator.next();
                String v = object.getString(k);

                if (k.equals("timed") && v.equals("true")) continue;

                params.put(k, v);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The event goes out by name only. sendAdjustToken() is the route for a raw Adjust event
        // token.
        AnalyticsControl.sendAdjustEventWithName(eventName);
        Log.i("lxz--java--", "sendAdjustEvent: " + eventName);

    }
    public static void sendAdjustToken(String eventToken) {
        AnalyticsControl.sendAdjustEventWithToken(eventToken);
        Log.i("lxz--java--", "sendAdjustToken: " + eventToken);
    }

    /**
     * Facebook
     */
    public static void sendFacebookEvent(String eventName, String jsonStr) {
        // Uses the same conversion as sendFirebaseEvent: values are turned into text, a
        // "timed":"true" pair is skipped, and a parse failure still sends the pairs collected so
        // far.
        Bundle bundle = new Bundle();
        try {
            JSONObject obj = new JSONObject(jsonStr);
            Iterator iterator = obj.keys();
            while (iterator.hasNext()) {
                String k = (String) iterator.next();
                String v = obj.getString(k);

                if (k.equals("timed") && v.equals("true")) continue;

                bundle.putString(k, v);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsControl.sendFacebookEvent(eventName, bundle);
        Log.i("lxz--java--", "sendFacebookEvent:" + eventName);
    }

    /**
     * appflyer 事件上报（空实现）
     */
    public static void sendAppsFlyerEvent(String eventName, String jsonStr) {

    }


    /**
     * Firebse设置设备属性
     */
    public static void setFirebaseUserProperty(String key, String value) {

        AnalyticsControl.setFirebaseUserProperty(key, value);
    }

    public static void requestDeepLink() {
        // The callback discards the link, so this call only starts the request.
        AnalyticsControl.requestDeepLink(activity, new OnCallBackListener() {
            @Override
            public void onCallBack(String link) {

            }
        });
    }

    public static String getDeeplink() {
        return AnalyticsControl.getDeepLink();

    }

    /**
     * Facebook 标准事件
     */
    public static void FacebookStandardEvent(String eventName) {

        // A standard event goes through the same Facebook path with an empty parameter Bundle.
        Bundle parameter = new Bundle();

        Log.i("lxz--java--", "FacebookStandardEvent: 1:" + eventName);
        AnalyticsControl.sendFacebookEvent(eventName, parameter);
        Log.i("lxz--java--", "FacebookStandardEvent: 2:" + eventName);

    }

    /**
     * Get OneLink Conversion Data
     */
    public static String getOneLinkConversionData() {

        // Returns whatever the InstallLink conversion callback in init() last cached.
        return AFConversion.dataSuccessStr;
    }

    public static String getUserDistinctId() {

        return AnalyticsControl.getUserDistinctId(activity);
    }

    /**
     * Get Adjust Conversion Data
     */
    public static String getAdjustConversionData() {
        // The attribution read is asynchronous, so the value returned is the one cached before
        // this call. A fresh result only shows up on a later call, start() replay or listener. A
        // null attribution, which serialises to "", does not overwrite the cache.
        Adjust.getAttribution(new OnAttributionReadListener() {
            @Override
            public void onAttributionRead(AdjustAttribution attribution) {
                String json = analyticsAdjustAttribution(attribution);
                if (!TextUtils.isEmpty(json))
                    AFConversion.dataSuccessAdjustStr = json;
            }
        });

        return AFConversion.dataSuccessAdjustStr;
    }

}
