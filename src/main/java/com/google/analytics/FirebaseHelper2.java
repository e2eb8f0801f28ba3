/*
 * Holds one FirebaseAnalytics instance, which init creates and configures, and routes user id,
 * user property and event calls to it. Each forwarding method checks the instance first, so calls
 * before init or after release do nothing.
 */
package com.google.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.calbetor.lib.base.OnCallBackListener;
import com.calbetor.lib.base.Tools;

public abstract class FirebaseHelper2 {

    public static FirebaseAnalytics analytics;

    public static void init(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
        // Each init call also sets the personalized-ads user property to the string "true" and
        // turns collection on.
        analytics.setUserProperty("allow_personalized_ads", "true");
        analytics.setAnalyticsCollectionEnabled(true);
    }


    public static boolean isAvailable() {
        return Tools.canGetClass("com.google.firebase.analytics.FirebaseAnalytics");
    }


    public static void setUserId(String userId) {
        if (analytics != null) {
            analytics.setUserId(userId);
        }
    }

    public static void fetchAppInstanceId(OnCallBackListener callback) {
        try {
            if (analytics != null) {
                // The id arrives later on the task's success listener, so the try block covers
                // only registering the listener, not running the callback.
                analytics.getAppInstanceId().addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Nothing is reported when there is no instance or the task fails; the
                        // callback runs only on success.
                        callback.onCallBack(s);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logEvent(String eventKey, Bundle bundle) {
        if (analytics != null) {
            analytics.logEvent(eventKey, bundle);
        }
    }

    public static void setUserProperty2(String name, String value) {
        if (analytics != null) {
            analytics.setUserProperty(name, value);
        }
    }

    public static void release() {
        analytics = null;
    }
}
