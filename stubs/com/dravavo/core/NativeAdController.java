// Stand-in for the internals of the AlgoriX ad SDK under com.dravavo (not in the tree): plain code with the members
// the com.dravavo views call. Nothing in the program reaches these views; loads answer on the main looper (an empty
// pid never gets here: the callers check it), images and pages are not fetched.
package com.dravavo.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dravavo.api.AlxNativeAD;
import com.dravavo.api.AlxNativeAdLoadListener;

/** Loads native ads for a pid. There is no ad server here: every load ends in no fill. */
public class NativeAdController {
    private boolean destroyed;

    public void load(Context context, String pid, AlxNativeAD.DravaVoSlot slot, AlxNativeAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) listener.onAdLoadedFail(1112, "no fill");
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
