/*
 * The same app-open wrapper, built on InMobiInterstitialAdapter: format "open", placement "a8",
 * and markNotReady clears readiness before asking AdManager to load another ETOpen ad.
 */
package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

public class AppOpenAdProviderAlt extends InMobiInterstitialAdapter {

    public AppOpenAdProviderAlt(Activity activity, RelativeLayout layout) {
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
