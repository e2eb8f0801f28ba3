/*
 * One broadcast receiver serves the whole process. It passes screen on and off broadcasts to a
 * static list of listeners. Battery-change broadcasts are turned into a percentage for
 * BatteryLevelReporter. Adding, removing and dispatching all hold the same lock, so listener
 * callbacks run while that lock is held. register() creates the single instance on first use and
 * registers it for all three actions.
 */
package com.sdk.utils.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.sdk.utils.BatteryLevelReporter;

import java.util.ArrayList;
import java.util.List;

public class ReceiverUtils extends BroadcastReceiver {
    public interface ScreenStateListener {
        void onScreenOff();
        void onScreenOn();
    }

    /**
     * Keeps listeners in the order they were added; duplicates are allowed, and remove drops only
     * the first match.
     */
    public static List<ScreenStateListener> listeners = new ArrayList<>();
    private static final Object lock = new Object();

    public static void addListener(ScreenStateListener listener) {
        synchronized (lock) {
            if (listener != null)
                listeners.add(listener);
        }
    }

    public static void removeListener(ScreenStateListener listener) {
        synchronized (lock) {
            if (listener != null)
                listeners.remove(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            synchronized (lock) {
                // Holding the lock during dispatch makes addListener or removeListener on another
                // thread wait until every callback has returned.
                for (int i = 0; i < listeners.size(); i++) {
                    ScreenStateListener l = listeners.get(i);
                    if (l != null)
                        l.onScreenOff();
                }
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            synchronized (lock) {
                for (int i = 0; i < listeners.size(); i++) {
                    ScreenStateListener l = listeners.get(i);
                    if (l != null)
                        l.onScreenOn();
                }
            }
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            // Converts the raw level to a percent with integer division: level 45 with scale 50
            // gives 45*100/50 = 90, and 2 of 3 gives 66. A missing level counts as 0.
            BatteryLevelReporter.setLevel(intent.getIntExtra(BatteryManager.EXTRA_LEVEL,
                    0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
        }
    }

    private static ReceiverUtils instance;

    /**
     * A null context is ignored and nothing is registered.
     */
    public static void register(Context context) {
        if (context == null)
            return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // The same instance is reused, so listeners and dispatch stay shared however many times
        // register is called.
        if (instance == null)
            instance = new ReceiverUtils();
        // Screen on/off broadcasts reach only receivers registered at runtime like this one.
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current level at once.
        context.registerReceiver(instance, filter);
    }
}
