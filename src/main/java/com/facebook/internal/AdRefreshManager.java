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
    public static List a;

    public static List b;
    public static boolean c;

    public static void a() {
        f();
    }

    public static void clearListeners() {
        TimerTools.cancelTimer();

        if (a != null) {
            a.clear();
        }

        // The timer is cancelled and the lists emptied but kept, so listeners can register again
        // without calling startTimer().
        if (b != null) {
            b.clear();
        }
    }

    public static void startTimer() {
        // CopyOnWriteArrayList lets listeners register during a tick without breaking the
        // iteration.
        a = new CopyOnWriteArrayList();
        b = new CopyOnWriteArrayList();

        TimerTools.startTimer(s -> a());
    }

    public static void pause() {
        c = true;
    }

    public static void resume() {
        c = false;
    }

    public static void f() {
        try {
            // Listeners in b run only while isOnLinePlay is set.
            if (b != null && LocalDataManger.isOnLinePlay) {
                Iterator it = b.iterator();
                AdLifecycle listener;

                while (it.hasNext()) {
                    listener = (AdLifecycle) it.next();
                    listener.tickTimer();
                }
            }

            // Listeners in a are skipped while c is true, from pause() until resume().
            if (a == null || c) {
                return;
            }

            Iterator it = a.iterator();
            AdLifecycle listener;

            while (it.hasNext()) {
                listener = (AdLifecycle) it.next();
                listener.onTick();
            }
        } catch (Exception ignored) {

        }
    }

    public static void addListener(AdLifecycle listener) {
        if (a == null || listener == null) {
            return;
        }

        // Duplicates are ignored.
        if (a.contains(listener)) {
            return;
        }

        a.add(listener);
    }

    public static void addOnlineListener(AdLifecycle listener) {
        if (b == null || listener == null) {
            return;
        }

        if (b.contains(listener)) {
            return;
        }

        b.add(listener);
    }

}
