package com.zenbevio.csharp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test support: starts the game's activity as the launcher does and reads what Unity was sent. */
final class UnityHost {
    private UnityHost() {
    }

    static ActivityController<UnityPlayerActivity> launch(Intent intent) {
        UnityPlayer.messages.clear();
        ActivityController<UnityPlayerActivity> controller = intent == null
                ? Robolectric.buildActivity(UnityPlayerActivity.class)
                : Robolectric.buildActivity(UnityPlayerActivity.class, intent);
        controller.setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and lets other threads work) until the condition holds, at most 5 s. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return condition.getAsBoolean();
    }

    /** The payload of the last message sent to Unity's SDKMessenger under this method, or null. */
    static String lastMessage(String method) {
        synchronized (UnityPlayer.messages) {
            for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
                UnityPlayer.Message m = UnityPlayer.messages.get(i);
                if ("SDKMessenger".equals(m.object) && method.equals(m.method)) {
                    return m.message;
                }
            }
        }
        return null;
    }
}
