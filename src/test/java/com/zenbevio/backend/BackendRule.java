package com.zenbevio.backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Test support for the backend stand-in: {@code @Rule public final BackendRule backend = new BackendRule();}
 * starts the server on a free port (once per Robolectric sandbox), points the test app's URL
 * settings at it, answers every key from its data file, and resets it after the test. Use {@link Backend} to change answers or read posts.
 */
public class BackendRule extends ExternalResource {
    @Override
    protected void before() {
        Backend.reset();
        Application app = RuntimeEnvironment.getApplication();
        int setting = Backend.settingPort(app);
        int port = Backend.start(0);
        // Point the app's URL settings (127.0.0.1:<setting port>) at this run's own server.
        Bundle settings = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        String from = "//127.0.0.1:" + setting + "/";
        for (String key : settings.keySet()) {
            Object value = settings.get(key);
            if (value instanceof String && ((String) value).contains(from)) {
                settings.putString(key, ((String) value).replace(from, "//127.0.0.1:" + port + "/"));
            }
        }
    }

    @Override
    protected void after() {
        Backend.reset();
    }

    /**
     * Runs the main looper until condition holds (answers of NetWorkHelper arrive there from a
     * background thread); fails after 10 seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
