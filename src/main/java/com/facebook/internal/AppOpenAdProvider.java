/*
 * Reuses the InterstitialActivity flow for app-open ads under format "open" and placement "a8";
 * markNotReady clears readiness and then asks AdManager to load another ETOpen ad.
 */
package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

public class AppOpenAdProvider extends InterstitialActivity {

    public AppOpenAdProvider(Activity activity, RelativeLayout layout) {
        super(activity, layout);
    }

    @Override
    public String getAdFormat() {
        return "open";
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
}
