package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

/**
 * Same as OpenSplashAdapter except for the base class. Both report ETOpen with identical placement/format values.
 */
public class OpenAppAdapter extends FacebookInterstitialAdapter {
    public OpenAppAdapter(Activity activity, RelativeLayout adContainer) {
        super(activity, adContainer);
    }

    @Override
    public void markNotReady() {
        // ready is cleared before the next open ad is requested.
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
