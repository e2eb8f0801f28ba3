/*
 * Interstitial controller reused for the open-ad placement. It reports its own placement and
 * format strings, and each time it is marked not ready it asks AdManager to load the ETOpen ad
 * type again.
 */
package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

public class OpenAdController extends InterstitialAdController {

    public OpenAdController(Activity activity, RelativeLayout layout) {
        super(activity, layout);
    }

    @Override
    public void markNotReady() {
        ready = false;
        AdManager.loadAdType(AdTypeUtils.AdType.ETOpen);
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
