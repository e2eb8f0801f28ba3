/*
 * Keeps the Application from initSentry, and starts the Sentry SDK once setSentryDsn receives a
 * non-empty DSN, tagging events with the package name; destroy closes the SDK.
 */
package com.calbetor.lib.base;

import android.app.Application;
import android.text.TextUtils;

import io.sentry.Sentry;

/**
 * Crash reporting through Sentry. Nothing is sent until setSentryDsn gives a DSN.
 */
public final class SentryManger {
    private static Application application;

    private SentryManger() {
    }

    public static void initSentry(Application app) {
        application = app;
    }

    public static void setSentryDsn(final String dsn, final String release) {
        if (TextUtils.isEmpty(dsn)) {
            return;
        }
        // The package tag is added only if initSentry ran before this call.
        Sentry.init(options -> {
            options.setDsn(dsn);
            options.setRelease(release);
            if (application != null) {
                options.setTag("pn", application.getPackageName());
            }
        });
    }

    public static void destroy() {
        Sentry.close();
    }
}
