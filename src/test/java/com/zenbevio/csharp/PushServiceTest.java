/*
 * Drives the push path under Robolectric: notification messages received while UnityPlayerActivity
 * runs become notifications, and tapping one sends its push value to Unity's SDKMessenger under
 * OnPushNoticeCallBack. UnityHost launches the activity and clears the static UnityPlayer.messages
 * log that the taps are read back from. A second test checks that a new token is kept in MyToken
 * and that Adjust later holds Firebase's current token.
 */
package com.zenbevio.csharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    /**
     * The gcm.notification keys give the message a notification part, so "5" yields title "Title
     * 5" and body "Body 5".
     */
    private static RemoteMessage message(String push) {
        Bundle b = new Bundle();
        b.putString("from", "sender");
        b.putString("push", push);
        b.putString("gcm.notification.title", "Title " + push);
        b.putString("gcm.notification.body", "Body " + push);
        return new RemoteMessage(b);
    }

    @Test
    public void messageShowsANotificationWhileTheGameIsStartedAndItsTapReachesUnity() {
        MyMultiDexApplication.activityNum = 0; // a fresh process: statics outlive Robolectric's tests
        ActivityController<UnityPlayerActivity> controller = UnityHost.launch(null);
        assertEquals(1, MyMultiDexApplication.activityNum);
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE));
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        service.onMessageReceived(message("5"));
        service.onMessageReceived(message("7"));
        // Notification ids follow the push value, so message 5 is read back as id 5.
        android.app.Notification shown = notifications.getNotification(5);
        assertEquals("Body 5", shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        // Replays a tap by handing the saved content intent to the activity as a new intent.
        controller.newIntent(shadowOf(shown.contentIntent).getSavedIntent());
        assertEquals("5", UnityHost.lastMessage("OnPushNoticeCallBack"));
        controller.newIntent(shadowOf(notifications.getNotification(7).contentIntent).getSavedIntent());
        assertEquals("7", UnityHost.lastMessage("OnPushNoticeCallBack"));
        Bundle dataOnly = new Bundle();
        dataOnly.putString("from", "sender");
        dataOnly.putString("push", "9");
        // This message has no notification keys, and the final count shows that it posts nothing.
        service.onMessageReceived(new RemoteMessage(dataOnly));

        // Message 6 arrives after stop and posts nothing either, which leaves 5 and 7 as the only
        // notifications.
        controller.stop();
        service.onMessageReceived(message("6"));
        assertEquals(2, notifications.size());
    }

    @Test
    public void newTokenIsKeptAndHandedToAdjust() throws InterruptedException {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onNewToken("token-1");
        assertEquals("token-1", MyFirebaseMessagingService.MyToken);
        String current = FirebaseMessaging.getInstance().getToken().getResult();
        // Polls through UnityHost.await, which idles the main looper, for up to 5 s.
        assertTrue(UnityHost.await(() -> current.equals(Adjust.pushToken)));
    }
}
