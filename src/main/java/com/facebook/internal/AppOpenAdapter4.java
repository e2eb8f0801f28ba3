/*
 * Reuses FyberFullscreenAdapter for the open format under placement a8; each markNotReady clears
 * ready and asks AdManager to load an ETOpen ad again.
 */
package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

public class AppOpenAdapter4 extends FyberFullscreenAdapter {
    public AppOpenAdapter4(Activity activity, RelativeLayout layout) {
        super(activity, layout);
    }

    @Override
    public String getAdFormat() {
        return "open";
    }

    @Override
    public String getPlacement() {
        return "a8";
    }

    @Override
    public void markNotReady() {
        ready = false;
        AdManager.loadAdType(AdTypeUtils.AdType.ETOpen);
    }
}
