// Stand-in for the Unity engine's player view (the engine is not part of this project): a plain FrameLayout with the
// members the activity calls. UnitySendMessage prints each message on one line and keeps it in a list tests read.
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {
    /** One message sent to the game: the receiving object, its method and the payload. */
    public static final class Message {
        public final String object;
        public final String method;
        public final String message;

        Message(String object, String method, String message) {
            this.object = object;
            this.method = method;
            this.message = message;
        }

        @Override
        public String toString() {
            return object + "." + method + "(" + message + ")";
        }
    }

    public static final List<Message> messages = new CopyOnWriteArrayList<>();

    public final IUnityPlayerLifecycleEvents lifecycleEvents;
    private boolean paused;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        this.lifecycleEvents = lifecycleEvents;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String object, String method, String message) {
        Message m = new Message(object, method, message);
        messages.add(m);
        System.out.println("UnitySendMessage " + m);
    }

    public void newIntent(Intent intent) {
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void destroy() {
        removeAllViews();
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration config) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public boolean injectEvent(InputEvent event) {
        return true;
    }
}
