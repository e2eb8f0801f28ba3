/*
 * Base class for app-open ad controllers. It fixes the placement to "a8" and the format to "open",
 * takes its lifetime from remote config, and when an open ad stops being ready it asks AdManager
 * to load another open ad.
 */
package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

public abstract class OpenAdAdapter3 extends AbstractAdController {

    public OpenAdAdapter3(Activity activity, RelativeLayout rl) {
        super(activity, rl);
    }

    @Override
    public void markNotReady() {
        super.markNotReady();
        // Each time an open ad becomes not ready, for example after it is dismissed, a fresh load
        // of the ETOpen type starts.
        AdManager.loadAdType(AdTypeUtils.AdType.ETOpen);
    }

    @Override
    public void onPause() {
        // onPause only reports an event here and does not call the superclass method.
        reportEvent();
    }

    /**
     * Marked final so that subclasses cannot override this duration; every open ad uses
     * AdRemoteConfig.discardInterstitial.
     */
    @Override
    public final long getDuration() {
        return AdRemoteConfig.discardInterstitial;
    }

    @Override
    public String getPlacement() {
        return "a8";
    }

    @Override
    public String getAdFormat() {
        return "open";
    }
}
