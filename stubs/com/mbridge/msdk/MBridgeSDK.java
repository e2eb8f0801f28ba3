// Stand-in for the Mintegral SDK (com.mbridge.msdk.MBridgeSDK): keeps the consent settings and the config map it is
// given (tests read the consent); init answers on the main looper.
package com.mbridge.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
    public Integer consentStatus;
    public Boolean doNotTrack;
    public final Map<String, Integer> privateInfoTypes = new HashMap<>();
    public Map<String, String> initConfig;
    public boolean initialized;

    public void setConsentStatus(Context context, int status) {
        consentStatus = status;
    }

    public void setDoNotTrackStatus(boolean status) {
        doNotTrack = status;
    }

    public void setUserPrivateInfoType(Context context, String key, int status) {
        privateInfoTypes.put(key, status);
    }

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    /**
     * Init here succeeds whenever the config holds a non-empty appId and appKey, with no network
     * call, unlike the real SDK, which sets itself up over the network.
     */
    public void init(final Map<String, String> config, Context context, final SDKInitStatusListener listener) {
        initConfig = config;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean ok = config != null && !TextUtils.isEmpty(config.get("appId")) && !TextUtils.isEmpty(config.get("appKey"));
                initialized = ok;
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onInitSuccess();
                } else {
                    listener.onInitFail("app id or key missing");
                }
            }
        });
    }
}
