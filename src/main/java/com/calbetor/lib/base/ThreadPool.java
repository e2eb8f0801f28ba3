/*
 * Runs tasks on one shared cached pool of named daemon threads; null tasks are ignored.
 */
package com.calbetor.lib.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background executor shared by the library.
 */
public final class ThreadPool {
    private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "calbetor-pool");
        // Daemon threads do not keep the process's JVM alive on their own.
        thread.setDaemon(true);
        return thread;
    });

    private ThreadPool() {
    }

    public static void addTask(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }
}
