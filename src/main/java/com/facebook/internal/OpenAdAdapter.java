/*
 * A variant of the MbridgeInterstitialBidAdapter flow for open ads. It reports placement "a8" and
 * format "open", and on close it marks itself not ready and has AdManager load another ETOpen ad.
 */
package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

public class OpenAdAdapter extends MbridgeInterstitialBidAdapter {

    public OpenAdAdapter(Activity activity, RelativeLayout adView) {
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
