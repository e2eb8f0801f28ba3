/*
 * Routes incoming deep links to an app-supplied listener and to Adjust, and passes the Firebase
 * push token to Adjust. A launching intent's URI goes through resolvedDeepLink, which reports it
 * to the listener as non-deferred and then hands it to Adjust with the activity's referrer.
 * Deferred links arrive through callDeferredDeeplinkListener and reach only the listener. The
 * single listener lives in a static field, so it must be set before links arrive or they are not
 * reported to it.
 */
package com.plugin.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustDeeplink;
import com.adjust.sdk.Util;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

public class DeepLinkHelper {

    /**
     * Reports with isDeferred set to true and does nothing when no listener is registered or the
     * URI is null.
     */
    public static void callDeferredDeeplinkListener(Uri uri) {
        if (deeplinkListener != null && uri != null) {
            deeplinkListener.onReceive(true, uri);
        }
    }

    public static boolean isAdjustMessage(RemoteMessage remoteMessage) {
        return Util.isAdjustUninstallDetectionPayload(remoteMessage.getData());
    }

    /**
     * 处理 deep link 打开 activity 的 intent，回调监听并交给 adjust 处理
     */
    public static void resolvedDeepLink(Activity activity, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        if (deeplinkListener != null) {
            deeplinkListener.onReceive(false, uri);
        }
        AdjustDeeplink adjustDeepLink = new AdjustDeeplink(uri);
        adjustDeepLink.setReferrer(activity.getReferrer());
        Adjust.processDeeplink(adjustDeepLink, activity.getApplicationContext());
    }

    public static void setDeeplinkListener(DeeplinkListener deeplinkListener) {
        DeepLinkHelper.deeplinkListener = deeplinkListener;
    }

    public static void updateFCMToken(Context context) {
        // The token arrives asynchronously; failed or null results are dropped without retry.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                Adjust.setPushToken(task.getResult(), context.getApplicationContext());
            }
        });
    }

    private static DeeplinkListener deeplinkListener;

    /**
     * 回调监听，针对 deferred 和 deep link 调用
     */
    public interface DeeplinkListener {

        /**
         * @param isDeferred 是否是延迟上报
         * @param uri        链接
         */
        void onReceive(boolean isDeferred, Uri uri);
    }
}
