/*
 * Reuses the Mintegral interstitial adapter as an open-ad controller with placement "a8" and
 * format "open".
 */
package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

public class OpenAdAdapter2 extends MintegralInterstitialAdapter {

    public OpenAdAdapter2(Activity activity, RelativeLayout bannerLayout) {
        super(activity, bannerLayout);
    }
    @Override
    public void markNotReady() {
        // Replaces the inherited behaviour: it clears ready and asks AdManager to load the next
        // open ad.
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
