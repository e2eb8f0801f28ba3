// Stand-in for the AlgoriX/RixEngine SDK (com.rixengine.api.DravaVoSDK): keeps the consent settings, init ids and
// extra parameters it is given (tests read the consent); init answers on the main looper.
package com.rixengine.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DravaVoSDK {
    public static Boolean subjectToGDPR;
    public static Boolean belowConsentAge;
    public static String userConsent;
    public static String usPrivacy;
    public static String endpoint;
    /** The three ids init was given, in the order given. */
    public static String[] initIds;
    public static final Map<String, Object> extraParameters = new HashMap<>();
    private static boolean sdkInit;

    public static void setSubjectToGDPR(boolean value) {
        subjectToGDPR = value;
    }

    public static void setBelowConsentAge(boolean value) {
        belowConsentAge = value;
    }

    public static void setUserConsent(String value) {
        userConsent = value;
    }

    public static void subjectToUSPrivacy(String value) {
        usPrivacy = value;
    }

    public static void setExtraParameters(Map<String, Object> parameters) {
        extraParameters.putAll(parameters);
    }

    public static boolean isSDKInit() {
        return sdkInit;
    }

    public static void init(Context context, String endpoint, String id1, String id2, String id3, final AlxSdkInitCallback callback) {
        DravaVoSDK.endpoint = endpoint;
        initIds = new String[] {id1, id2, id3};
        final boolean ok = !TextUtils.isEmpty(id1) && !TextUtils.isEmpty(id2) && !TextUtils.isEmpty(id3);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sdkInit = ok;
                if (callback != null) {
                    callback.onInit(ok, ok ? "" : "missing id");
                }
            }
        });
    }
}
