/*
 * Wraps one Android notification builder behind chained setters. Below API 26 it uses a
 * NotificationCompat.Builder; from API 26 it uses a platform Notification.Builder plus a
 * NotificationChannel whose ID is the push type. Exactly one of the two builders is non-null, and
 * each setter writes to whichever exists, so callers use the same chain on every version.
 * showNotification ends the chain: it attaches a tap intent, registers the channel where needed
 * and posts the notification.
 */
package com.zenbevio.csharp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

public class NotificationBuilder {
    private Context mContext = null;
    private android.app.Notification.Builder mBuilder = null;
    private NotificationCompat.Builder mCompatBuilder = null;
    /**
     * Created only from API 26; showNotification registers it with the system.
     */
    private NotificationChannel mChannel = null;

    public NotificationBuilder(Context context, int pushType) {
        mContext = context;

        // Type 0 is the quiet case: no default sound below API 26, and a low-importance channel
        // with no sound from 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            mCompatBuilder = new NotificationCompat.Builder(context);
            if (pushType != 0) {
                mCompatBuilder.setDefaults(android.app.Notification.DEFAULT_SOUND);
            }
            mCompatBuilder.setAutoCancel(true);
        }
        else {
            // The channel ID is the type as text, so type 101 posts to channel "101"; each type
            // gets its own channel, and all are named "notice".
            mBuilder = new android.app.Notification.Builder(context, "" + pushType);
            mBuilder.setAutoCancel(true);
            // From API 26 the channel's sound and importance decide how the notification sounds,
            // so this default does not make type 0 audible.
            mBuilder.setDefaults(android.app.Notification.DEFAULT_SOUND);
            if (pushType != 0) {
                mChannel = new NotificationChannel("" + pushType, "notice",
                        NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.enableLights(true);
                mChannel.setShowBadge(true);
                mChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, android.app.Notification.AUDIO_ATTRIBUTES_DEFAULT);
            } else {
                mChannel = new NotificationChannel("" + pushType, "notice",
                        NotificationManager.IMPORTANCE_LOW);
                mChannel.enableLights(true);
                mChannel.setShowBadge(true);
                mChannel.setSound(null, null);
            }
        }
    }

    public NotificationBuilder setIcon(int res) {
        if (mCompatBuilder != null) {
            mCompatBuilder.setSmallIcon(res);
        }
        if (mBuilder != null) {
            mBuilder.setSmallIcon(res);
        }
        return this;
    }

    public NotificationBuilder setLargeIcon(Context context, int res) {
        if (mCompatBuilder != null) {
            mCompatBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), res));
        }
        if (mBuilder != null) {
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), res));
        }
        return this;
    }

    /**
     * colorString must be a form Color.parseColor accepts, such as "#be6b40", or it throws
     * IllegalArgumentException.
     */
    public NotificationBuilder setColor(String colorString) {
        if (mCompatBuilder != null) {
            mCompatBuilder.setColor(Color.parseColor(colorString));
        }
        if (mBuilder != null) {
            mBuilder.setColor(Color.parseColor(colorString));
        }
        return this;
    }

    public NotificationBuilder setContentTitle(String title) {
        if (mCompatBuilder != null) {
            mCompatBuilder.setContentTitle(title);
        }
        if (mBuilder != null) {
            mBuilder.setContentTitle(title);
        }
        return this;
    }

    public NotificationBuilder setContentText(String title) {
        if (mCompatBuilder != null) {
            mCompatBuilder.setContentText(title);
        }
        if (mBuilder != null) {
            mBuilder.setContentText(title);
        }
        return this;
    }

    /**
     * A null intent posts nothing. The push type is added to the tap intent so the opened activity
     * can read which notification was tapped.
     */
    public void showNotification(Intent intent, int pushType) {
        if (intent == null) {
            return;
        }
        intent.putExtra("push", pushType);

        // Every type uses request code 0 and the same activity, so they share one PendingIntent
        // identity; FLAG_UPDATE_CURRENT puts this type's extra in it.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext
                , 0
                , intent,
                PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Uses the same version test as the constructor, so the builder used here is the one that
        // was created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setContentIntent(contentIntent);
            // The channel is built per instance, so it is registered on each show; for an ID that
            // already exists, the system keeps the user's settings for it.
            manager.createNotificationChannel(mChannel);

            // A fixed ID of 0 means each new notification replaces the one this code showed
            // before, instead of stacking.
            int notifyId = 0;
            manager.notify(notifyId, mBuilder.build());
        } else {
            mCompatBuilder.setContentIntent(contentIntent);
            int notifyId = 0;
            manager.notify(notifyId, mCompatBuilder.build());
        }
    }
}
