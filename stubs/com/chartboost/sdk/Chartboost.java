// Stand-in for the Chartboost SDK entry: keeps the consents and the app id; start answers on the main looper
// (empty app id or signature: a StartError).
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.StartError;
import com.chartboost.sdk.privacy.model.DataUseConsent;

import java.util.HashMap;
import java.util.Map;

public class Chartboost {
    public static final Map<String, DataUseConsent> consents = new HashMap<>();
    public static String appId;

    public static void addDataUseConsent(Context context, DataUseConsent consent) {
        consents.put(consent.privacyStandard, consent);
    }

    public static void startWithAppId(Context context, String id, String signature, StartCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(signature)) {
                callback.onStartCompleted(new StartError());
                return;
            }
            appId = id;
            callback.onStartCompleted(null);
        });
    }
}
