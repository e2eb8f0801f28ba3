/*
 * Reuses the Amazon interstitial adapter for an app-open slot, changing only its placement and
 * format strings and queuing a new ETOpen load through the ad manager whenever it is marked not
 * ready.
 */
package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

public class AppOpenAdapter2 extends AmazonInterstitialAdapter {
    public AppOpenAdapter2(Activity activity, RelativeLayout layout) {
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
