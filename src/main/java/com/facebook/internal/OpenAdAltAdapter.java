/*
 * Same open-ad setup built on the PubMatic interstitial adapter: placement "a8", format "open",
 * and a fresh ETOpen load requested whenever it is marked not ready.
 */
package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

public class OpenAdAltAdapter extends PubMaticInterstitialAdapter {
    public OpenAdAltAdapter(Activity activity, RelativeLayout layout) {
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
