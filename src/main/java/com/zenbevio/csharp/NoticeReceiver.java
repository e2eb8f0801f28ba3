/*
 * Handles the alarm broadcasts that Notification schedules. It reads the push type and optional
 * text from the intent and picks a default text for the type. It then posts a notification through
 * NotificationBuilder that opens UnityPlayerActivity and reports an analytics event. For type 1 it
 * schedules the same alarm again a day later.
 */
package com.zenbevio.csharp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONObject;

public class NoticeReceiver extends BroadcastReceiver { 
    @Override
    public void onReceive(Context context, Intent intent) { 
        // A missing push extra gives -1, which falls through to the offline text in
        // getContentText.
        int pushValue = intent.getIntExtra("push", -1);
        String pushDesc = intent.getStringExtra("pushDesc");
        String contentText = getContentText(context, pushValue);

        // A null or empty description falls back to the type's default text; the three-argument
        // openNotice always passes an empty one.
        if (pushDesc == null || pushDesc.equals("")) {
            pushDesc = contentText;
        }

        Log.i("openNotice:", pushValue + ": " + pushDesc);
        NotificationBuilder notificationBuilder = new NotificationBuilder(context, pushValue);
        notificationBuilder.setIcon(R.mipmap.ic_small_icon)
                .setLargeIcon(context, R.mipmap.app_icon)
                .setColor("#be6b40")
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(pushDesc)
                .showNotification(new Intent(context, UnityPlayerActivity.class), pushValue);

        // Any failure while building or sending the analytics event is ignored, so it cannot undo
        // or block the notification already shown.
        try {
            JSONObject eventInfo = new JSONObject();
            eventInfo.put("g_push_notification", "success");
            AnalyticsBridge.onEvent("g_notification", eventInfo.toString());
        } catch (Exception e) {
        }
        // Type 1 repeats: resetNotic schedules it 86400 seconds (one day) after now, because 1 is
        // outside the absolute-time range 3011 to 3063.
        if(pushValue == 1) {
            Notification.resetNotic(context,  "86400", "1");
        }
    }

    /**
     * Checks exact values and inclusive ranges from top to bottom. For example 3042 falls in 3041
     * to 3044 and gives notification_gp_pay_type_4, while an unmatched type such as 1 or -1 gives
     * the offline text.
     */
    public String getContentText(Context context, int pushValue) {
        if (pushValue == 101) {
            return context.getString(R.string.notification_content_cooking);
        } else if (pushValue == 102) {
            return context.getString(R.string.notification_content_box);
        } else if (pushValue == 103) {
            return context.getString(R.string.notification_content_energy);
        } else if (pushValue == 104) {
            return context.getString(R.string.notification_content_creator);
        } else if (pushValue >= 3011 && pushValue <= 3012) {
            return context.getString(R.string.notification_gp_pay_type_1);
        } else if (pushValue >= 3021 && pushValue <= 3022) {
            return context.getString(R.string.notification_gp_pay_type_2);
        } else if (pushValue >= 3031 && pushValue <= 3032) {
            return context.getString(R.string.notification_gp_pay_type_3);
        } else if (pushValue >= 3041 && pushValue <= 3044) {
            return context.getString(R.string.notification_gp_pay_type_4);
        } else if (pushValue >= 3051 && pushValue <= 3053) {
            return context.getString(R.string.notification_gp_pay_type_5);
        } else if (pushValue >= 3061 && pushValue <= 3063) {
            return context.getString(R.string.notification_gp_pay_type_6);
        } else if (pushValue == 208) {
            return context.getString(R.string.notification_return_back);
        } else {
            return context.getString(R.string.notification_content_offline);
        }
    }

}
