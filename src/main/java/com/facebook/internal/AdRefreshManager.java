package com.facebook.internal;

import com.calbetor.lib.base.LocalDataManger;
import com.calbetor.lib.base.TimerTools;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 管理刷新广告的定时器及监听列表
 */
public abstract class AdRefreshManager {

    /**
     * Both lists stay null until startTimer() runs, and registration before that is silently dropped.
     */
    public static List listeners;

    public static List onlineListeners;
    public static boolean paused;

    public static void onTimer() {
        tick();
    }

    public static void clearListeners() {
        TimerTools.cancelTimer();

        if (listeners != null) {
            listeners.clear();
        }

        // The timer is cancelled and the lists emptied but kept, so listeners can register again
        // without calling startTimer().
        if (onlineListeners != null) {
            onlineListeners.clear();
        }
    }

    public static void startTimer() {
        // CopyOnWriteArrayList lets listeners register during a tick without breaking the
        // iteration.
        listeners = new CopyOnWriteArrayList();
        onlineListeners = new CopyOnWriteArrayList();

        TimerTools.startTimer(s -> onTimer());
    }

    public static void pause() {
        paused = true;
    }

    public static void resume() {
        paused = false;
    }

    public static void tick() {
        try {
            // Online listeners run only while isOnLinePlay is set.
            if (onlineListeners != null && LocalDataManger.isOnLinePlay) {
                Iterator it = onlineListeners.iterator();
                AdLifecycle listener;

                while (it.hasNext()) {
                    listener = (AdLifecycle) it.next();
                    listener.tickTimer();
                }
            }

            // The other listeners are skipped from pause() until resume().
            if (listeners == null || paused) {
                return;
            }

            Iterator it = listeners.iterator();
            AdLifecycle listener;

            while (it.hasNext()) {
                listener = (AdLifecycle) it.next();
                listener.onTick();
            }
        } catch (Exception ignored) {

        }
    }

    public static void addListener(AdLifecycle listener) {
        if (listeners == null || listener == null) {
            return;
        }

        // Duplicates are ignored.
        if (listeners.contains(listener)) {
            return;
        }

        listeners.add(listener);
    }

    public static void addOnlineListener(AdLifecycle listener) {
        if (onlineListeners == null || listener == null) {
            return;
        }

        if (onlineListeners.contains(listener)) {
            return;
        }

        onlineListeners.add(listener);
    }

}
