// Stand-in for the InMobi SDK (com.inmobi.sdk.InMobiSdk): keeps the account id, consent object and unified id it is
// given (tests read the consent); init answers on the main looper (an empty account id fails).
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

public class InMobiSdk {
    public static String accountId;
    public static JSONObject consent;
    public static JSONObject unifiedId;
    public static int initCalls;
    private static boolean initialized;

    public static void init(Context context, final String account, JSONObject consentObject, final SdkInitializationListener listener) {
        initCalls++;
        accountId = account;
        consent = consentObject;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Error error = TextUtils.isEmpty(account) ? new Error("account id missing") : null;
                initialized = error == null;
                if (listener != null) {
                    listener.onInitializationComplete(error);
                }
            }
        });
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }

    public static void setPublisherProvidedUnifiedId(JSONObject id) {
        unifiedId = id;
    }
}
