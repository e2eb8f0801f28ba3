/*
 * Checks two components of the SDK manifest under Robolectric. The first is GdprDialogActivity,
 * which counts as shown once set up and whose agree button stores personalization as enabled in
 * MultiProcessPreferences. The second is the content provider behind those preferences, queried
 * with a URI whose path gives the key, the type and the default.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import com.sdk.api.AdSdk;
import com.sdk.api.R;
import com.sdk.imp.internal.loader.MultiProcessPreferences;
import com.sdk.utils.GdprDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The components the SDK declares in the manifest: the consent screen and the cross-process preferences. */
@RunWith(RobolectricTestRunner.class)
public class SdkComponentsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void gdprDialogStoresTheChoiceThroughAdSdk() {
        ActivityController<GdprDialogActivity> screen = Robolectric.buildActivity(GdprDialogActivity.class).setup();
        // Setting up the screen is enough for AdSdk to report the dialog as shown.
        assertTrue(AdSdk.isGdprDialogShowed(app, false));

        screen.get().findViewById(R.id.tv_agree).performClick();
        assertTrue(screen.get().isFinishing());
        // The lifecycle is run to destroy before reading, so the assertion sees the stored choice
        // after the screen is gone.
        screen.pause().stop().destroy();
        assertTrue(MultiProcessPreferences.getPreferences(app).getBoolean("gdpr_personalization_enabled", false));
    }

    @Test
    public void providerAnswersAQueryWithTheStoredValue() {
        MultiProcessPreferences.getPreferences(app).putLong("sdk_test_time", 1234L);

        // The authority is the package name plus ".us.PREFERENCE_AUTHORITY"; each query appends
        // the key, the type and the default as path segments.
        Uri base = Uri.parse("content://" + app.getPackageName() + ".us.PREFERENCE_AUTHORITY");
        try (Cursor stored = app.getContentResolver().query(base.buildUpon()
                .appendPath("sdk_test_time").appendPath("long").appendPath("0").build(), null, null, null, null);
             Cursor missing = app.getContentResolver().query(base.buildUpon()
                .appendPath("sdk_test_missing").appendPath("long").appendPath("7").build(), null, null, null, null)) {
            assertTrue(stored.moveToFirst());
            assertEquals(1234L, stored.getLong(0));
            // A missing key still answers with one row, holding the default 7 taken from the URI.
            assertTrue(missing.moveToFirst());
            assertEquals(7L, missing.getLong(0));
            // Each answer has a single row.
            assertFalse(stored.moveToNext());
        }
    }
}
