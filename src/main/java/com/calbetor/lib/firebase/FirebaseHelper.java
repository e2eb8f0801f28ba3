package com.calbetor.lib.firebase;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Firebase set-up, push topics and Remote Config booleans.
 */
public final class FirebaseHelper {
    /** The topic every player is on while push is enabled. */
    public static final String DEFAULT_TOPIC = "all";

    private static boolean initialized = false;

    private FirebaseHelper() {
    }

    /** Runs once per process; later calls do nothing. */
    public static synchronized void init(Context context) {
        if (initialized || context == null) {
            return;
        }
        initialized = true;
        FirebaseApp.initializeApp(context);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    public static void setPushStatus(boolean enable) {
        setPushStatus(enable, DEFAULT_TOPIC);
    }

    /** Subscribes to (or leaves) the topic tag; an empty tag means the default topic. */
    public static void setPushStatus(boolean enable, String tag) {
        String topic = TextUtils.isEmpty(tag) ? DEFAULT_TOPIC : tag;
        if (enable) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
    }

    public static boolean getRemoteBoolean(String key) {
        return FirebaseRemoteConfig.getInstance().getBoolean(key);
    }
}
