package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

public class AppOpenAdapter extends InterstitialAdAdapter {

    public AppOpenAdapter(Activity activity, RelativeLayout layout){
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

    /**
     * Replaces the close handling with clearing ready and requesting the next open ad right away.
     */
    @Override
    public void markNotReady() {
        ready = false;
        AdManager.loadAdType(AdTypeUtils.AdType.ETOpen);
    }
}
