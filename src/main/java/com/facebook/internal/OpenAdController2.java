/*
 * Reuses the Pubmatic interstitial flow for open ads and reports placement "a8" with format
 * "open". When marked not ready, it clears ready and asks AdManager to load another open ad.
 */
package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

public class OpenAdController2 extends PubmaticInterstitial {
	public OpenAdController2(Activity activity, RelativeLayout bannerLayout) {
		super(activity, bannerLayout);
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
