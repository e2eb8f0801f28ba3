/*
 * Lazily creates one VungleAdapter and hands out one controller per ad format, each built on first
 * request when createIfNull is true. initSdk takes the app id from the ad id, sets the GDPR status
 * from Policy.personalAds and starts VungleAds once. The controllers are stored in inherited
 * fields whose names differ from the formats they return: open ads live in interstitialAd,
 * rewarded ads in openAd and interstitials in rewardAd.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.custom.policy.Policy;
import com.vungle.ads.InitializationListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;
import com.vungle.ads.VunglePrivacySettings;

public class VungleAdapter extends BaseSdkAdapter {
	public static BaseSdkAdapter instance = null;

	public static BaseSdkAdapter getInstance() {
		if (instance == null) {
			instance = new VungleAdapter();
		}
		return instance;
	}

	@Override
	public AbstractAdController getOpenAd(boolean createIfNull) {
		if(interstitialAd == null && createIfNull)
		{
			interstitialAd = new OpenAdController3(activity, layout);
		}
		return interstitialAd;
	}

	@Override
	public AbstractAdController getRewardAd(boolean createIfNull) {
		if(openAd == null && createIfNull)
		{
			openAd = new VungleRewardedAd(activity, layout);
		}
		return openAd;
	}

	@Override
	public String getSdkName() {
		return "vungle";
	}

	@Override
	public void initSdk(Activity activity, AdInfoData info, RelativeLayout layout) {
		if (initialized) return;
		if (info == null || TextUtils.isEmpty(info.getAdId())) return;
		this.activity = activity;
		this.layout = layout;
		// An empty app id returns before initialized is set, so a later call with a usable entry
		// can still initialize.
		String appId = getPart(2, 0, info.getAdId());
		if (TextUtils.isEmpty(appId)) return;
		// initialized is set before the SDK reports back, so a second initSdk during startup
		// returns at once; onError clears it so that a later call can retry.
		initialized = true;
		VunglePrivacySettings.setGDPRStatus(Policy.personalAds(), null);
		VungleAds.init(activity.getApplicationContext(), appId, new InitializationListener() {
			@Override
			public void onSuccess() {
				initialized = true;
			}

			@Override
			public void onError(VungleError vungleError) {
				initialized = false;
			}
		});
	}

	@Override
	public AbstractAdController getInterstitialAd(boolean createIfNull) {
		if (rewardAd == null && createIfNull) {
			rewardAd = new VungleInterstitial(activity, layout);
		}
		return rewardAd;
	}

	@Override
	public void releaseAll() {
		super.releaseAll();
		// Drop the singleton so a later getInstance() builds a fresh adapter
		instance = null;
	}

	@Override
	public AbstractAdController getBannerAd(boolean createIfNull) {
		if (bannerAd == null && createIfNull) {
			bannerAd = new VungleBannerAd(activity, layout);
		}
		return bannerAd;
	}
}
