package com.facebook.internal;

import android.app.Activity;

/**
 * Base of every ad controller: the activity it works on, the timer hooks of AdLifecycle and the
 * activity lifecycle hooks that BaseSdkAdapter hands on (start, stop, pause, resume; destroy
 * reaches release through releaseAll).
 */
public abstract class AdComponent extends AdLifecycle {
    public Activity activity;

    public void release() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void pauseAd() {
    }

    /**
     * On resume an ad that was shown in full screen is released.
     */
    public void resumeAd() {
        releaseAd();
    }

    public void releaseAd() {
    }

    public void runOnUiThread(Runnable runnable) {
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }
}
