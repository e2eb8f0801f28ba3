package com.zenbevio.csharp;

import android.app.Activity;

/**
 * Lock-screen hook of the activity. Nothing in the project tells what it did on create, so it
 * does nothing.
 */
public class LockScreenBride {
    public static void onActivityCreate(Activity activity) {
    }
}
