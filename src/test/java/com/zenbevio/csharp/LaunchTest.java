/*
 * Launches UnityPlayerActivity through UnityHost and checks what start-up wires together. This
 * covers the application class and its activity counter, the Unity player and launch images in the
 * content view, and the analytics and ad hooks. It also checks that pause, resume and destroy
 * reach the player and the ads. A third test reads a String "push" extra given at start.
 */
package com.zenbevio.csharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.internal.AdManager;
import com.unity3d.player.UnityPlayer;
import com.zenbevio.backend.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void startRunsEveryModuleAndForwardsTheLifecycleToTheAds() {
        // Read before launching, since the counter is static and earlier launches in the same
        // process have already raised it.
        int started = MyMultiDexApplication.activityNum;
        ActivityController<UnityPlayerActivity> controller = UnityHost.launch(null);
        UnityPlayerActivity activity = controller.get();
        assertTrue(activity.getApplication() instanceof MyMultiDexApplication);
        assertEquals(started + 1, MyMultiDexApplication.activityNum);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The view added last sits on top of the content, and here it must be an ImageView.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof ImageView);
        assertSame(activity, AnalyticsBridge.activity);
        assertNotNull(AdManager.bannerLayout);

        AdsBridge.start("{}");
        BackendRule.idleUntil(() -> UnityHost.lastMessage("SetServerConfig") != null);
        assertNotNull(AdManager.getAdPool());

        // Destroying the activity releases the ad pool that was created once the server config
        // arrived.
        controller.pause().stop().destroy();
        assertNull(AdManager.getAdPool());
    }

    @Test
    public void launchHostsUnityRunsTheSplashAndForwardsLifecycle() throws InterruptedException {
        ActivityController<UnityPlayerActivity> controller = UnityHost.launch(null);
        UnityPlayerActivity activity = controller.get();
        assertSame(activity, UnityPlayerActivity.app);
        // The Unity player is the first child of the content view, and both launch images must be
        // placed inside it.
        UnityPlayer player = (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(activity.launchImage.getParent(), player);
        assertSame(activity.launchImageBg.getParent(), player);
        assertFalse(player.isPaused());

        NativeManager.createLaunch();
        // The images are removed asynchronously, hence the wait until both are detached.
        assertTrue(UnityHost.await(() -> activity.launchImage.getParent() == null && activity.launchImageBg.getParent() == null));

        // Pausing the activity pauses the player, and resuming it resumes the player.
        controller.pause();
        assertTrue(player.isPaused());
        controller.resume();
        assertFalse(player.isPaused());
    }

    @Test
    public void pushExtraGivenAsAStringAtStartIsThePushValue() {
        // An int "push" at start and a String one through onNewIntent are in NotificationTest and PushServiceTest.
        UnityHost.launch(new Intent().putExtra("push", "7"));
        assertEquals("7", Notification.getPushOpenValue());
    }
}
