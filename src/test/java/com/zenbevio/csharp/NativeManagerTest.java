/*
 * Calls NativeManager's static methods from a launched UnityPlayerActivity and checks what reaches
 * Android and the SDK stubs. This covers app, device and screen info, started intents, the
 * clipboard, dialogs, vibration, battery level, Crashlytics keys and reports, and Helpshift
 * screens. Calls whose effect shows up only after UnityHost.idle are read after idling.
 */
package com.zenbevio.csharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.OpenableColumns;
import android.util.DisplayMetrics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.helpshift.Helpshift;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NativeManagerTest {
    private UnityPlayerActivity activity;

    @Before
    public void launch() {
        activity = UnityHost.launch(null).get();
    }

    /**
     * Mail and share intents arrive wrapped in a chooser; this asserts the wrapper and returns the
     * intent inside it.
     */
    private Intent chosen(ShadowActivity shadow) {
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void deviceAppAndNetworkInfo() {
        assertEquals(activity.getPackageName(), NativeManager.getAppPackageName());
        assertEquals(activity.getString(R.string.app_name), NativeManager.getAppName());
        // The version string the test app is built with.
        assertEquals("1.0.0", NativeManager.getVersionCode());
        String id = NativeManager.getDeviceID();
        // The ID must be non-empty and the same on a second call.
        assertTrue(!id.isEmpty() && id.equals(NativeManager.getDeviceID()));
        assertTrue(NativeManager.isNetWorkAvailable());
        assertNotEquals(0, NativeManager.getInternetConnectionStatus());
        DisplayMetrics m = activity.getResources().getDisplayMetrics();
        // Width and height in pixels joined by a slash, e.g. "1080/1920" for a 1080 by 1920
        // screen.
        assertEquals(m.widthPixels + "/" + m.heightPixels, NativeManager.getWindowSize());
        // Four unsigned integers separated by slashes; their values depend on the display, so only
        // the form is checked.
        assertTrue(NativeManager.getDispalyMarginMethod().matches("\\d+/\\d+/\\d+/\\d+"));
    }

    @Test
    public void osActionsStartTheirIntentsOrDialog() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        NativeManager.openURL("https://example.org/page");
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/page", view.getDataString());

        NativeManager.sendMail("a@example.org", "Subject", "Body");
        Intent mail = chosen(shadow);
        assertEquals("mailto:a@example.org", mail.getDataString());
        assertEquals("Subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // An empty image path shares plain text only, with the link as the text.
        NativeManager.shareToFriends("https://example.org/game", "Play", "Share", "");
        UnityHost.idle();
        Intent share = chosen(shadow);
        assertEquals("text/plain", share.getType());
        assertEquals("https://example.org/game", share.getStringExtra(Intent.EXTRA_TEXT));

        File image = new File(activity.getCacheDir(), "shot.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // The image is shared through a content URI, not the file path. The provider reports the
        // name share.png, not shot.png, along with the file's size of 3 bytes.
        NativeManager.shareToFriends("https://example.org/game", "Play", "Share", image.getPath());
        UnityHost.idle();
        Uri stream = chosen(shadow).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        try (Cursor shared = activity.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals("share.png", shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(3, shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }

        NativeManager.CopyClipboardByText("copied");
        UnityHost.idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        NativeManager.showAlertDialog("Title", "Message");
        UnityHost.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void vibrationAndBattery() {
        NativeManager.vibrate(120);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(120, shadowOf(vibrator).getMilliseconds());

        // The battery level is read from the sticky ACTION_BATTERY_CHANGED broadcast, which here
        // carries 42.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
        UnityHost.idle();
        assertEquals(42, NativeManager.getBatteryLevel());
    }

    @Test
    public void crashCallsReachCrashlytics() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        NativeManager.setCrashUserId("user-7");
        NativeManager.setCrashBool("vip", true);
        NativeManager.setCrashString("level", "12");
        assertEquals("user-7", crashlytics.userId);
        assertEquals(true, crashlytics.customKeys.get("vip"));
        assertEquals("12", crashlytics.customKeys.get("level"));

        // The traceback's first line is a header, and the two lines after it become two stack
        // frames. Each line is used whole as the file name, so the second frame's file is
        // "lib.lua:2".
        NativeManager.reportCrash("boom", "stack traceback:\nmain.lua:1\nlib.lua:2");
        Throwable reported = crashlytics.exceptions.get(crashlytics.exceptions.size() - 1);
        assertEquals("boom", reported.getMessage());
        assertEquals(2, reported.getStackTrace().length);
        assertEquals("lib.lua:2", reported.getStackTrace()[1].getFileName());
    }

    @Test
    public void supportScreensAndUnreadCount() throws InterruptedException {
        NativeManager.ShowFAQs("{\"tags\":\"vip\"}");
        NativeManager.ShowConversation("{}");
        // FAQs were shown before the conversation, so "faqs" is second to last, and its config
        // carries the tags from the JSON.
        assertEquals("faqs", Helpshift.shown.get(Helpshift.shown.size() - 2));
        assertEquals("vip", Helpshift.shownConfigs.get(Helpshift.shownConfigs.size() - 2).get("tags"));
        assertEquals("conversation", Helpshift.shown.get(Helpshift.shown.size() - 1));

        Helpshift.unreadMessageCount = 3;
        // An unread count of 3 reaches Unity as the string "3", delivered asynchronously, hence
        // the wait.
        NativeManager.RequestUpdateUnreadConversationNum();
        assertTrue(UnityHost.await(() -> "3".equals(UnityHost.lastMessage("UpdateUnreadConversationNum"))));
    }
}
