package com.google.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Registered by AnalyticsControl for ACTION_CLOSE_SYSTEM_DIALOGS (home and recents keys). It only logs the
 * reason the system gives.
 */
public class SystemDialogReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("SystemDialogReceiver", "close system dialogs: " + intent.getStringExtra("reason"));
    }
}
