/*
 * Handles Firebase Cloud Messaging pushes and token refreshes. Messages that DeepLinkHelper
 * recognises as Adjust messages are only logged. Others become a local notification when they have
 * a sender and a notification payload and MyMultiDexApplication.activityNum is above zero; tapping
 * it opens UnityPlayerActivity with the push id. New tokens are passed to DeepLinkHelper and kept
 * in MyToken.
 */
package com.zenbevio.csharp;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.plugin.analytics.DeepLinkHelper;
import com.zenbevio.utils.NotificationUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "消息通知日志";

    private static SharedPreferences topics;

    /**
     * Set in onNewToken; public and static so other code can read the latest token.
     */
    public static String MyToken;


    @Override
    public void onCreate() {
        super.onCreate();
        // Sends the token to DeepLinkHelper each time the service starts, not only when Firebase
        // reports a new one.
        DeepLinkHelper.updateFCMToken(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // 收到推送消息后回调

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "to: " + remoteMessage.getTo());

        if (DeepLinkHelper.isAdjustMessage(remoteMessage)){
            Log.d(TAG, "Message来自AdJust无需处理");
        }
        else {
            if (remoteMessage.getFrom() != null) {
                // While activityNum is zero or below, the message is dropped without a
                // notification.
                if ( MyMultiDexApplication.activityNum > 0 ){
                    String notificationId = (String) remoteMessage.getData().get("push");
                    // Without a push data entry the id falls back to -1, which then serves as both
                    // the notification id and the PendingIntent request code.
                    if (notificationId == null) {
                        notificationId = "-1";
                    }
                    // Data-only messages have no title or body, so nothing is shown for them.
                    if (remoteMessage.getNotification() != null) {
                        sendNotification(notificationId, remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
                    }
                }
            }
        }
    }

    /**
     * token 更新时回调此方法。
     *
     * @param token 更新的新token。
     */
    @Override
    public void onNewToken(String token) {
        DeepLinkHelper.updateFCMToken(this);
        //保留从firebase获取回来的token
        MyToken = token;
        Log.d(TAG, "Refreshed token: " + token);
    }

    private void sendNotification(String notificationId, String title, String content) {
        Intent intent = new Intent(this, UnityPlayerActivity.class);
        // Required because the activity is started from a service context, outside any existing
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Hands the id back to UnityPlayerActivity when the notification is tapped. The id is also
        // the request code, so each shown push keeps its own extras.
        intent.putExtra("push", notificationId);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, Integer.parseInt(notificationId), intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationUtils notificationUtils = new NotificationUtils(this);
        notificationUtils.setContentIntent(pendingIntent)
                .sendNotification(Integer.parseInt(notificationId), title, content, R.mipmap.app_icon);
    }

}
