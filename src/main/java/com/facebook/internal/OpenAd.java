/*
 * Open-format variant of the Bigo interstitial, using placement "a8" and format "open", that asks
 * AdManager to reload the open ad type whenever it becomes not ready.
 */
package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

public class OpenAd extends BigoInterstitial {

    public OpenAd(Activity activity, RelativeLayout layout) {
        super(activity, layout);
    }

    @Override
    public String getPlacement() {
        return "a8";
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
}
