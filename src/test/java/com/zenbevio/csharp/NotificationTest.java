/*
 * Schedules notices through Notification's static methods and plays the system's part. Alarms are
 * read from Robolectric's AlarmManager shadow, fire hands an alarm's saved intent to
 * NoticeReceiver, and taps are replayed as new intents or launches. The tests check timing, text,
 * replacement by type, cancelling, the push callbacks to Unity, the permission request and the
 * daily reminder rescheduling itself.
 */
package com.zenbevio.csharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;
    private AlarmManager alarmManager;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void launch() {
        controller = UnityHost.launch(null);
        activity = controller.get();
        alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        alarms = shadowOf(alarmManager);
        notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The alarm goes off: the system hands its broadcast to the manifest's receiver. */
    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        // Calls the receiver directly with the intent saved in the alarm's PendingIntent, as the
        // system would deliver it.
        new NoticeReceiver().onReceive(activity.getApplicationContext(), shadowOf(alarm.operation).getSavedIntent());
    }

    private boolean scheduled(int type) {
        // An alarm's type is the int "push" extra of its intent; the default of -1 never equals
        // the types used here.
        return alarms.getScheduledAlarms().stream()
                .anyMatch(a -> shadowOf(a.operation).getSavedIntent().getIntExtra("push", -1) == type);
    }

    @Test
    public void noticeFiresWithItsTextAndTheTapHandsItsValueToUnity() {
        long now = System.currentTimeMillis();
        // Type 101 with "60" is scheduled 60 s ahead, i.e. now + 60,000 ms, with 2 s allowed for
        // time passing during the call.
        Notification.setNotice("60", "101");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(now + 60_000, alarm.triggerAtTime, 2_000);

        fire(alarm);
        android.app.Notification shown = notifications.getAllNotifications().get(0);
        // Without a text argument, the content comes from a string resource, which for type 101 is
        // the cooking text.
        assertEquals(activity.getString(R.string.notification_content_cooking),
                shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        assertEquals(activity.getString(R.string.app_name),
                shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());

        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // A tap while the activity runs arrives as a new intent and sends the value to Unity. A
        // tap that launches the app leaves the value for getPushOpenValue.
        controller.newIntent(tap);
        assertEquals("101", UnityHost.lastMessage("OnPushNoticeCallBack"));
        UnityHost.launch(tap);
        assertEquals("101", Notification.getPushOpenValue());
        // The next type's notification replaces the shown one; its tap gives its own value.
        Notification.setNotice("60", "102");
        fire(alarms.getScheduledAlarms().stream()
                .filter(a -> shadowOf(a.operation).getSavedIntent().getIntExtra("push", -1) == 102).findFirst().get());
        // Notification 0 is the one shown now, so the 102 notice has taken the slot of the 101
        // one.
        controller.newIntent(shadowOf(notifications.getNotification(0).contentIntent).getSavedIntent());
        assertEquals("102", UnityHost.lastMessage("OnPushNoticeCallBack"));

        Notification.CancelAll();
        assertEquals(0, notifications.size());
        Notification.setNotice("60", "102");
        assertTrue(scheduled(102));
        // closeNotic cancels the alarm of the given type.
        Notification.closeNotic("102");
        assertFalse(scheduled(102));
    }

    @Test
    public void noticeGivenATextShowsItAlsoWhenItsTypeIsSetAgain() {
        Notification.setNotice("90", "104", "Dragon egg hatched in the tower");
        fire(alarms.getNextScheduledAlarm());
        Notification.setNotice("90", "104", "The tower has a new room");
        // Setting the same type again replaces its alarm, so one alarm stays scheduled and the
        // newer text is shown.
        assertEquals(1, alarms.getScheduledAlarms().size());
        fire(alarms.getNextScheduledAlarm());
        List<android.app.Notification> shown = notifications.getAllNotifications();
        assertEquals("The tower has a new room",
                shown.get(shown.size() - 1).extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void pushStatusAndPermissionRequest() {
        Notification.getPushStatus();
        assertEquals("true", UnityHost.lastMessage("OnGetPushStateCallback"));

        Notification.requestNotificationPermission();
        assertEquals(Notification.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void absoluteTimeTypesFireAtTheGivenEpochSecond() {
        // Type 3021 takes an epoch time in seconds, so three days ahead gives a trigger of exactly
        // at × 1000 ms.
        long at = System.currentTimeMillis() / 1000 + 3 * 86_400;
        Notification.setNotice(String.valueOf(at), "3021");
        assertEquals(at * 1000, alarms.getNextScheduledAlarm().triggerAtTime);

        // Type 3010 takes a delay instead: 120 s from now, within 2 s.
        Notification.setNotice("120", "3010");
        assertTrue(alarms.getScheduledAlarms().stream()
                .anyMatch(a -> Math.abs(a.triggerAtTime - (System.currentTimeMillis() + 120_000)) < 2_000));
    }

    @Test
    public void dailyReminderReschedulesItselfInAProcessTheAlarmStarted() {
        Notification.setNotice("5", "1");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The first alarm is cancelled so that the next scheduled alarm read after firing is the
        // one the receiver sets. Clearing ctxt makes the receiver run as in a fresh process that
        // the alarm started.
        alarmManager.cancel(alarm.operation);
        Notification.ctxt = null;

        long now = System.currentTimeMillis();
        fire(alarm);
        assertEquals(1, notifications.size());
        // The reminder is set again one day later, i.e. 86,400,000 ms after now.
        assertEquals(now + 86_400_000L, alarms.getNextScheduledAlarm().triggerAtTime, 2_000);
    }
}
