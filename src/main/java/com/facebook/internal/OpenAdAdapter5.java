/*
 * Reuses the Unity Ads interstitial flow for the open-ad format under its own placement key, and
 * requests a fresh open ad each time it becomes not ready.
 */
package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

public class OpenAdAdapter5 extends UnityAdsInterstitialAdapter {
    public OpenAdAdapter5(Activity activity, RelativeLayout layout) {
        super(activity, layout);
    }
    @Override
    public void markNotReady() {
        // Clearing ready and calling AdManager.loadAdType for the open type makes each close lead
        // straight to a new open-ad load.
        this.ready = false;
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
