/*
 * Static bridge from game code to Android for opening a URL in a viewer, a per-install identifier
 * kept in private preferences, one-shot vibration and copying plain text to the clipboard. Every
 * call reads the activity stored by init, so init must run first. Until then each method returns
 * without effect, and getOpenUDID returns an empty string.
 */
package com.zenbevio.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import java.util.UUID;

/**
 * Native helpers for the game: links, a persistent device UDID, vibration, clipboard.
 */
public final class PSNative {
    /**
     * Held statically for the whole process; init replaces it, and each later call uses whichever
     * activity was set last.
     */
    private static Activity activity;

    private PSNative() {
    }

    public static void init(Activity act) {
        activity = act;
    }

    public static void openURL(String url) {
        if (activity == null) {
            return;
        }
        // startActivity throws when no app can handle the intent; the exception is caught and
        // printed, so an unhandled URL never reaches the caller.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A random UUID made on first use and kept in the app's preferences. */
    public static String getOpenUDID() {
        if (activity == null) {
            return "";
        }
        SharedPreferences sp = activity.getSharedPreferences("psnative", Context.MODE_PRIVATE);
        String udid = sp.getString("open_udid", "");
        // A missing key yields the empty default, so the first call generates a UUID and stores
        // it, and later calls return that same stored value.
        if (udid.isEmpty()) {
            udid = UUID.randomUUID().toString();
            // apply writes in the background, so the new value is returned at once without waiting
            // for the disk write.
            sp.edit().putString("open_udid", udid).apply();
        }
        return udid;
    }

    public static void vibrate(int ms) {
        if (activity == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // From API 26 on the VibrationEffect form is used with the default strength; older
        // releases take the plain millisecond call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(ms);
        }
    }

    public static void copyClipboardByText(final String text) {
        if (activity == null) {
            return;
        }
        // runOnUiThread posts the work when called off the UI thread, so the copy may happen after
        // this method has returned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
                }
            }
        });
    }
}
