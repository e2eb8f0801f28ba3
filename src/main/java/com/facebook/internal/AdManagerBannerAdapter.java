/*
 * Shows Google Ad Manager banners inside the shared banner layout. onLoad first defers to tryLoad,
 * then replaces any previous AdManagerAdView with a new one, picks its size, adds it hidden to
 * bannerLayout and requests an ad on the UI thread. The ad listener passes load, failure and click
 * events on to the base adapter's notify and report methods. onShowStart later aligns the view,
 * while hide, pauseAd, resumeAd and release act on the current adView and do nothing when it is
 * null.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public class AdManagerBannerAdapter extends BaseBannerAdapter {

	/**
	 * Read once, when the adapter is built; a later change in the remote config does not affect
	 * this instance.
	 */
	public boolean useAdaptive = AdRemoteConfig.sdkConfig.isAdaptiveBanner();
	public AdManagerAdView adView;

	public AdManagerBannerAdapter(Activity activity, RelativeLayout bannerLayout) {
		super(activity, bannerLayout);
	}

	@Override
	public void hide() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (adView != null) adView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Converts the display width from pixels to dp, truncating; for example 1080 px at density
	 * 2.75 gives 392 dp. The Google ads library turns that width into an anchored adaptive banner
	 * for the current orientation.
	 */
	private AdSize computeAdaptiveSize() {
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		int widthDp = (int) (outMetrics.widthPixels / outMetrics.density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp);
	}


	@Override
	public void onLoad(AdInfoData info, AdBidCallback callback) {
		if (tryLoad(info, callback)) return;
		if (activity == null || TextUtils.isEmpty(info.getAdId())) return;

		Display display = activity.getWindowManager().getDefaultDisplay();
		float density = activity.getResources().getDisplayMetrics().density;
		// Shorter screen side in dp, so the result does not depend on orientation. For
		// example, 1080x2340 px at 2.75 gives min(392, 850) = 392.
		int height = Math.min((int) (display.getWidth() / density), (int) (display.getHeight() / density));

		// The old view is hidden, removed from the layout and destroyed before a new one is made,
		// so repeated loads do not stack views in bannerLayout.
		if (adView != null) {
			adView.setVisibility(View.GONE);
			bannerLayout.removeView(adView);
			adView.destroy();
			adView = null;
		}

		try {
			adView = new AdManagerAdView(activity);
			adView.setAdUnitId(getAdId());

			if (this.useAdaptive) {
				adView.setAdSize(computeAdaptiveSize());
			} else {
				// For fixed sizes, a shorter side above 468 dp, the full banner's width, gets
				// FULL_BANNER and anything else gets BANNER; the 392 dp example above gets BANNER.
				if (height > 468) {
					adView.setAdSize(AdSize.FULL_BANNER);
				} else {
					adView.setAdSize(AdSize.BANNER);
				}
			}

			// Starts GONE; nothing in onLoad makes it visible.
			adView.setVisibility(View.GONE);
			bannerLayout.addView(adView);
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdClicked() {
					reportOnce();
				}

				@Override
				public void onAdFailedToLoad(LoadAdError error) {
					// In the Google ads library, code 3 means no fill; adInfo is still marked
					// valid before the failure is reported.
					if (3 == error.getCode()) {
						adInfo.valid = true;
					}
					logWithTag(AdView.class.getName(), error.getCode(), error.getMessage());
					notifyFailed();
				}

				@Override
				public void onAdLoaded() {
					notifyLoaded();
					// The response id is kept as creativeId; any exception from reading it is
					// ignored, so the load still counts as loaded.
					try {
						ResponseInfo responseInfo = adView.getResponseInfo();
						creativeId = responseInfo.getResponseId();
					} catch (Exception e) {
					}
				}
			});

			runOnUiThread(() -> adView.loadAd(GoogleAdManager.buildRequest()));
		} catch (Exception e) {
			adView = null;
		}
	}

	@Override
	public void release() {
		if (adView != null) {
			adView.setVisibility(View.GONE);
			adView.destroy();
		}
	}

	@Override
	public void pauseAd() {
		if (adView != null) adView.pause();
	}

	@Override
	public void resumeAd() {
		if (adView != null) adView.resume();
	}

	@Override
	public void onShowStart(Object[] args) {
		super.onShowStart(args);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The first show argument is the alignment; with no arguments, "none" is used.
				String align = args != null && args.length > 0 ? String.valueOf(args[0]) : "none";
				applyAlignment(activity, adView, align);
			}
		});
	}

}
