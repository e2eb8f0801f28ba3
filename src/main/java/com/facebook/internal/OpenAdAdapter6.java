/*
 * Reuses the Bigo interstitial adapter as an open ad with placement "a8" and format "open", and
 * requests a new ETOpen load each time it is marked not ready.
 */
package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

public class OpenAdAdapter6 extends BigoInterstitialAdapter {
    public OpenAdAdapter6(Activity activity, RelativeLayout readyLayout) {
        super(activity, readyLayout);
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
