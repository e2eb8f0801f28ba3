/*
 * Reuses VungleInterstitial's loading and showing for the "open" ad format under placement "a8".
 * When marked not ready, it immediately asks AdManager to load a new ETOpen ad.
 */
package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

public class OpenAdController3 extends VungleInterstitial {

    public OpenAdController3(Activity activity, RelativeLayout container) {
        super(activity, container);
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
        this.ready = false;
        AdManager.loadAdType(AdTypeUtils.AdType.ETOpen);
    }
}
