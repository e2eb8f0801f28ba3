/*
 * An open-ad adapter on the AlxInterstitialAdapter flow. After each close, markNotReady clears
 * ready and has AdManager start loading the ETOpen ad type again, so the next open ad is requested
 * at once.
 */
package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

/**
 * Same placement, format and close handling as OpenAdAdapter, but built on AlxInterstitialAdapter.
 */
public class OpenAdFallbackAdapter extends AlxInterstitialAdapter {

    public OpenAdFallbackAdapter(Activity activity, RelativeLayout adView) {
        super(activity, adView);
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
