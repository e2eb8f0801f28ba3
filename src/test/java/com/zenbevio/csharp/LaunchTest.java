package com.zenbevio.csharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchHostsUnityRunsTheSplashAndForwardsLifecycle() throws InterruptedException {
        ActivityController<UnityPlayerActivity> controller = UnityHost.launch(null);
        UnityPlayerActivity activity = controller.get();
        assertSame(activity, UnityPlayerActivity.app);
        UnityPlayer player = (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(activity.launchImage.getParent(), player);
        assertSame(activity.launchImageBg.getParent(), player);
        assertFalse(player.isPaused());

        NativeManager.createLaunch();
        assertTrue(UnityHost.await(() -> activity.launchImage.getParent() == null && activity.launchImageBg.getParent() == null));

        controller.pause();
        assertTrue(player.isPaused());
        controller.resume();
        assertFalse(player.isPaused());
    }

    @Test
    public void pushExtraOfEitherTypeReachesUnity() {
        ActivityController<UnityPlayerActivity> controller =
                UnityHost.launch(new Intent().putExtra("push", 101));
        assertEquals("101", NativeManager.getPushOpenValue());

        // The push service's notification carries the value as a String.
        controller.newIntent(new Intent().putExtra("push", "7"));
        assertEquals("7", UnityHost.lastMessage("OnPushNoticeCallBack"));
        assertEquals("7", Notification.getPushOpenValue());
    }
}
