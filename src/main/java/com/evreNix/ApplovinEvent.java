/*
 * Wraps AppLovin SDK calls in static helpers: the key stored by setApplovinAppKey gates
 * initApplovinSdk, intent deep-link URIs are forwarded to the SDK, and named events are tracked
 * with or without parameters taken from a JSON object string. Set the key before initialising,
 * because an empty key makes init return without starting the SDK.
 */
package com.evreNix;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.facebook.internal.AdLogs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ApplovinEvent {
    /**
     * Shared static state that the setter writes and the initializer reads; the empty default
     * keeps init a no-op.
     */
    public static String appKey = "";
    public static void setApplovinAppKey(String appKey){
        ApplovinEvent.appKey = appKey;
    }
    public static void initApplovinSdk(Context mContext){
        AdLogs.logWithTags("ApplovinEvent.init:appKey=" + appKey, "ApplovinEvent");
        if(TextUtils.isEmpty(ApplovinEvent.appKey)){
            return;
        }

        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration
                .builder(ApplovinEvent.appKey)
                .setMediationProvider("None")
                .build();
        // The completion result is ignored, so callers never learn when initialisation has
        // finished.
        AppLovinSdk.getInstance(mContext).initialize(initConfig,(result)->{});
    }

    public static void processDeepLink(Context context,Intent intent)
    {
        if(intent!=null)
        {
            Uri uri=intent.getData();
            if(uri!=null)
                AppLovinSdk.getInstance(context).processDeepLink(uri);
        }
    }

    public static void trackEvent(Context context,String event)
    {
        // Empty or null event names are dropped before the SDK is touched.
        if(TextUtils.isEmpty(event))
        {
            return;
        }
        AppLovinSdk.getInstance(context).getEventService().trackEvent(event);
    }

    public static void trackEvent(Context context,String event,String keyJSONValue)
    {
        if(TextUtils.isEmpty(event))
        {
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // The whole string is parsed before any key is copied, so malformed JSON leaves the
            // map empty; "{\"level\":3}" yields {level=3}.
            JSONObject jSONObject = new JSONObject(keyJSONValue);
            Iterator keys = jSONObject.keys();
            while (keys.hasNext()) {
                String str = (String) keys.next();
                map.put(str, jSONObject.opt(str));
            }
        }catch (Exception e){
            // invalid parameters: track the event with whatever was read
        }

        AppLovinSdk.getInstance(context).getEventService().trackEvent(event, map);
    }
}
