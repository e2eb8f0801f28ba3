/*
 * Schedules, cancels and checks local notifications for the game side. Callers first pass a
 * context to init, which is kept in the static ctxt and used by every method that takes no
 * context. setNotice cancels any alarm of the same push type, then openNotice registers a wakeup
 * alarm whose PendingIntent targets NoticeReceiver with the type and text as extras. The alarm is
 * exact when canScheduleExactAlarms allows it and inexact otherwise. Other methods ask for the
 * notification permission, report or change the enabled state, and hold the push value the app was
 * opened with.
 */
package com.zenbevio.csharp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.calbetor.lib.firebase.FirebaseHelper;
import com.zenbevio.utils.NotificationUtils;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

public class Notification {

    /**
     * Push value the app was opened with, as text; it stays "-1" until setPushOpenValue stores
     * one.
     */
    public static String pushOpenValue = "-1";
    /**
     * One day in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000.
     */
    public final static long NOTICE_DELAY = 1000 * 60 * 60 * 24;
    /**
     * Shared context set by init. The no-context methods need it set, and
     * requestNotificationPermission casts it to Activity.
     */
    public static Context ctxt;
    public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    public static void init(Context apt){
        ctxt = apt;
    }

    /**
     * ctxt must be an Activity, or the cast throws. From API 33 it requests POST_NOTIFICATIONS
     * with request code 100, and only while that permission is denied. Below 33 there is no
     * runtime permission, so it only logs whether notifications are on.
     */
    public static void requestNotificationPermission() {
        if (ctxt == null) {
            return;
        }
        Activity activity = (Activity)ctxt;
        if (Build.VERSION.SDK_INT >= 33) {
            if (ActivityCompat.checkSelfPermission(activity, POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(activity, new String[]{POST_NOTIFICATIONS}, 100);
            }
        }
        else {
            boolean enabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
            Log.i("openNotice:", "notification enabled = " + enabled);
        }
    }

    /**
     * timeStick is seconds and pushType an integer, both as text; either failing to parse throws
     * NumberFormatException. Clearing first drops any alarm already set for this type.
     */
    public static void setNotice(String timeStick, String pushType) {
        clear(ctxt, Integer.parseInt(pushType));
        openNotice(ctxt, timeStick, pushType);
    }
    
    public static void setNotice(String timeStick, String pushType, String pushDesc) {
        clear(ctxt, Integer.parseInt(pushType));
        openNotice(ctxt, timeStick, pushType, pushDesc);
    }

    /**
     * Takes the caller's context rather than ctxt, so NoticeReceiver can reschedule even when init
     * has not run in its process.
     */
    public static void resetNotic(Context context, String timeStick, String pushType) {
        openNotice(context, timeStick, pushType);
    }
    
    public static void closeNotic(String pushType) {
        clear(ctxt, Integer.parseInt(pushType));
    }

    public static void openNotice(Context context, String timeStick, String pushType) {
        openNotice(context, timeStick, pushType, "");
    }

    public static void openNotice(Context context, String timeStick, String pushType, String pushDesc) {
        Log.i("openNotice:", "step_1");
        if (context == null) {
            return;
        }
        // Seconds to milliseconds; for example "86400" gives 86,400,000.
        long time = Long.parseLong(timeStick) * 1000;
        Log.i("openNotice:", pushType + ",step_2, time" + time);
        int push = Integer.parseInt(pushType);
        Log.i("openNotice:", "SDK_INT:" + Build.VERSION.SDK_INT);

        Log.i("openNotice:", "step_2_1");
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (am == null) {
            return;
        }
        Log.i("openNotice:", "step_2_2");
        Intent noticeIntent = new Intent(context, NoticeReceiver.class);
        noticeIntent.putExtra("push", push);
        noticeIntent.putExtra("pushDesc", pushDesc);

        Log.i("openNotice:", "step_2_3");
        // The push type is the request code. clear rebuilds the same receiver and code to cancel
        // this alarm, since PendingIntent matching ignores extras; FLAG_UPDATE_CURRENT gives the
        // alarm this call's extras instead of those of an earlier PendingIntent of the same type.
        PendingIntent pi = PendingIntent.getBroadcast(context, push, noticeIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        long currentTime = System.currentTimeMillis();
        if (push >= 3011 && push <= 3063) {
            // 这些类型的时间是绝对时间戳
            currentTime = 0;
        }

        // The trigger is wall-clock epoch milliseconds: now plus 86,400,000 for a one-day delay,
        // or time alone once currentTime was zeroed.
        scheduleNotificationIntentAlarm(context, 0, currentTime + time, pi);
    }
    
    /**
     * ctx must not be null, so setNotice and closeNotic need init to have run first. When no alarm
     * exists for this type, cancel has nothing to remove.
     */
    private static void clear(Context ctx, int pushType) {
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        
        Intent noticeIntent = new Intent(ctx, NoticeReceiver.class);
        noticeIntent.putExtra("push", pushType);
        PendingIntent pi = PendingIntent.getBroadcast(ctx, pushType, noticeIntent, PendingIntent.FLAG_IMMUTABLE);
        
        //cancel it
        if(pi != null) {
            am.cancel(pi);
        }
    }

    public static String getPushOpenValue() {
        return pushOpenValue;
    }

    public static void setPushOpenValue(String tag) {
        pushOpenValue = tag;
    }

    /// 获取推送设置状态
    public static void getPushStatus() {
        boolean ret = getPushStatusBase();
        String result = "false";
        if(ret){
            result = "true";
        }
        Log.i("dev--推送:", "新推送结果获取：" + result);
        // The answer goes back as the text "true" or "false" to the OnGetPushStateCallback method
        // of the SDKMessenger object in Unity.
        UnityPlayer.UnitySendMessage("SDKMessenger", "OnGetPushStateCallback", result);
    }

    /**
     * Reports whether the app's notifications are enabled; any exception while asking counts as
     * enabled.
     */
    public static boolean getPushStatusBase(){
        boolean enabled = true;
        try {
            NotificationManagerCompat manager = NotificationManagerCompat.from(Notification.ctxt);
            enabled = manager.areNotificationsEnabled();
        } catch (Exception ex) {
            enabled = true;
        }
        return enabled;
    }

    /// 开关推送
    public static void setPushStatus(boolean enable, String tag) {
        // The FirebaseHelper call happens for both values of enable. Only enabling while the
        // system reports notifications off goes on to open a settings screen.
        FirebaseHelper.setPushStatus(enable, tag);
        if(enable) {
            boolean enabled = getPushStatusBase();
            if(enabled){
                return;
            }
            try {
                Intent intent = new Intent();
                // Opens the app's notification settings. If starting that throws, the catch opens
                // the general app details page for the package instead.
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", ctxt.getPackageName());
                intent.putExtra("android.provider.extra.CHANNEL_ID", ctxt.getApplicationInfo().uid);
                intent.putExtra("app_package", ctxt.getPackageName());
                intent.putExtra("app_uid", ctxt.getApplicationInfo().uid);
                ctxt.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", ctxt.getPackageName(), null));
                ctxt.startActivity(intent);
            }
        }
    }

    /// 取消所有推送
    public static void CancelAll(){
        // Delegates to NotificationUtils with ctxt, so init must have run.
        NotificationUtils utils = new NotificationUtils(Notification.ctxt);
        utils.clearNotification();
    }

    /**
     * Returns null when the package lookup fails; the metaData bundle can itself be null when the
     * manifest declares none.
     */
    private static Bundle getAppMetadata(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return null;
    }

    //
    // The <meta-data> element with the name key containing this value tells where to find the scheduling
    // behavior for exact alarms. The value of the <meta-data> element can take these values
    //
    // 0: alarms are always scheduled inexactly.
    // 1: exact alarms are scheduled if AlarmManager reports permission to do so.
    //
    private static final String EXACT_ALARM_META_DATA_KEY = "com.zenbevio.androidnotifications.exact_scheduling";
    /**
     * Used when the meta-data bundle lacks the key, so exact alarms are tried by default.
     */
    private static final int DEFAULT_EXACT_ALARM_MODE = 1;
    /**
     * -1 means not yet read. It stays -1 when the app has no meta-data bundle, which then behaves
     * like mode 1.
     */
    private static int mExactSchedulingSetting = -1;
    /**
     * Cached reflective handle, so getMethod runs only once.
     */
    private static Method mCanScheduleExactAlarms = null;

    /**
     * Returns false for mode 0. Otherwise, below API 31 exact alarms need no permission, so it
     * returns true. From 31 it calls canScheduleExactAlarms through reflection and treats any
     * failure as false, which falls back to inexact alarms.
     */
    private static boolean canScheduleExactAlarms(Context context, AlarmManager alarmManager) {
        if (mExactSchedulingSetting < 0) {
            Bundle appBundle = getAppMetadata(context);
            if (appBundle != null) {
                mExactSchedulingSetting = appBundle.getInt(EXACT_ALARM_META_DATA_KEY, DEFAULT_EXACT_ALARM_MODE);
            }
        }

        if (mExactSchedulingSetting == 0) {
            return false;
        }

        if (Build.VERSION.SDK_INT < 31) {
            return true;
        }

        try {
            if (mCanScheduleExactAlarms == null) {
                Class<?> alarmManagerClass = AlarmManager.class;
                mCanScheduleExactAlarms = alarmManagerClass.getMethod("canScheduleExactAlarms");
            }

            return (boolean)mCanScheduleExactAlarms.invoke(alarmManager);
        } catch (NoSuchMethodException e) {
            Log.e("openNotice:", "No AlarmManager.canScheduleExactAlarms() on Android 31+ device, should not happen", e);
            return false;
        } catch (Exception e) {
            Log.e("openNotice:", "AlarmManager.canScheduleExactAlarms() threw", e);

            return false;
        }
    }

    /**
     * A repeatInterval of 0 or less gives a one-shot alarm, and a positive one gives an inexact
     * repeating alarm; openNotice always passes 0. currentTime is the trigger time in epoch
     * milliseconds, and RTC_WAKEUP wakes the device to deliver it.
     */
    private static void scheduleNotificationIntentAlarm(Context context, long repeatInterval, long currentTime, PendingIntent pi) {
        // This uses the context given to openNotice, so NoticeReceiver can reschedule in a process
        // that the alarm started.
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        if (repeatInterval <= 0) {
            if (canScheduleExactAlarms(context, alarmManager)) {
                // setExactAndAllowWhileIdle lets the alarm fire on time even while the device is
                // idle.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, currentTime, pi);
            }
            else {
                // As we don't have permission to use exact alarms, let's use inexact alarms.
                alarmManager.set(AlarmManager.RTC_WAKEUP, currentTime, pi);
            }
        }
        else {
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, currentTime, repeatInterval, pi);
        }
    }
}
