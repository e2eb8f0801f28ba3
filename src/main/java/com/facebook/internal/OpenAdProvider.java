/*
 * Presents the AppLovin interstitial controller as an open ad, reporting placement "a8" and format
 * "open". When it becomes not ready, it clears ready and immediately asks AdManager to load the
 * next open ad.
 */
package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

public class OpenAdProvider extends AppLovinInterstitialAdapter {
    public OpenAdProvider(Activity activity, RelativeLayout relativeLayout) {
        super(activity, relativeLayout);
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
