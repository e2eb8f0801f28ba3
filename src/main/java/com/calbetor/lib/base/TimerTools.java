package com.calbetor.lib.base;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A 1-second tick on the main thread for each listener that starts one. cancelTimer() stops the
 * ticks that the calling class started, so one module stopping its timer leaves the others running.
 */
public final class TimerTools {
    private static final long PERIOD_MS = 1000;
    private static final List<Tick> ticks = new ArrayList<>();

    private TimerTools() {
    }

    public static synchronized void startTimer(final OnCallBackListener listener) {
        if (listener == null) {
            return;
        }
        Tick tick = new Tick(listener, callerClass());
        ticks.add(tick);
        tick.handler.postDelayed(tick, PERIOD_MS);
    }

    public static synchronized void cancelTimer() {
        String owner = callerClass();
        for (int i = ticks.size() - 1; i >= 0; i--) {
            Tick tick = ticks.get(i);
            if (tick.owner.equals(owner)) {
                tick.handler.removeCallbacks(tick);
                ticks.remove(i);
            }
        }
    }

    /** The class that called startTimer/cancelTimer: the first frame outside this class. */
    private static String callerClass() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (!element.getClassName().startsWith(TimerTools.class.getName())) {
                return element.getClassName();
            }
        }
        return "";
    }

    private static final class Tick implements Runnable {
        final OnCallBackListener listener;
        final String owner;
        final Handler handler = new Handler(Looper.getMainLooper());
        int count;

        Tick(OnCallBackListener listener, String owner) {
            this.listener = listener;
            this.owner = owner;
        }

        @Override
        public void run() {
            synchronized (TimerTools.class) {
                if (!ticks.contains(this)) {
                    return;
                }
            }
            handler.postDelayed(this, PERIOD_MS);
            count++;
            listener.onCallBack(String.valueOf(count));
        }
    }
}
