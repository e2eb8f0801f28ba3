/*
 * Initializes the Mintegral SDK from the first two "$"-separated parts of the ad id and serves one
 * cached controller per ad format from a lazily created singleton. The SDK itself is started at
 * most once per process, guarded by the static AdRemoteConfig.isConfigReady flag rather than by
 * this adapter's own initialized flag. EU consent is applied before the configuration map is
 * built, and init then runs on the UI thread using the activity stored here. releaseAll clears
 * only the singleton and leaves the shared flag set.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.custom.policy.Policy;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.Map;

public class MintegralBidAdapter extends BaseSdkAdapter {
    public static MintegralBidAdapter instance;

    public static MintegralBidAdapter getInstance() {
        if (instance == null)
            instance = new MintegralBidAdapter();
        return instance;
    }

    @Override
    public String getSdkName() {
        return "mintegralbid";
    }

    @Override
    public AbstractAdController getOpenAd(boolean needNew) {
        if (interstitialAd == null && needNew)
            interstitialAd = new OpenAdAdapter(activity, layout);
        return interstitialAd;
    }

    @Override
    public AbstractAdController getRewardAd(boolean needNew) {
        if (openAd == null && needNew)
            openAd = new RewardVideoActivity(activity, layout);
        return openAd;
    }

    @Override
    public void initSdk(Activity activity, AdInfoData adInfo, RelativeLayout parentLayout) {
        if (!initialized && adInfo != null) {
            if (!TextUtils.isEmpty(adInfo.getAdId())) {
                this.activity = activity;
                layout = parentLayout;
                String[] adsIds = adInfo.getAdId().split("\\$");
                // String.split drops trailing empty strings, so "app$key$" yields two parts and is
                // rejected here the same way a two-part id is, because its slots become nulls.
                if (adsIds.length < 3) {
                    adsIds = new String[3];
                }
                if (TextUtils.isEmpty(adsIds[0]) || TextUtils.isEmpty(adsIds[1])) {
                    return;
                }
                initialized = true;
                // The Mintegral SDK is shared with other adapters and is only initialized once
                if (!AdRemoteConfig.isConfigReady) {
                    // The flag is raised before init runs, so a failed init is only logged and is
                    // not retried by later adapters.
                    AdRemoteConfig.isConfigReady = true;
                    MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
                    if (Policy.IsInEu()) {
                        // Consent is passed as an int: 1 when personal ads are allowed and 0 when
                        // they are not, and the same value is used for both calls.
                        int status = Policy.personalAds() ? 1 : 0;
                        sdk.setUserPrivateInfoType(activity, "authority_all_info", status);
                        sdk.setConsentStatus(activity, status);
                    }

                    // The configuration map takes the second part of the ad id first and the first
                    // part second.
                    Map<String, String> sdkMap = sdk.getMBConfigurationMap(adsIds[1], adsIds[0]);
                    // The SDK init call is posted to the UI thread and reads the activity stored
                    // at the start of this method.
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sdk.init(sdkMap, MintegralBidAdapter.this.activity, new SDKInitStatusListener() {
                                @Override
                                public void onInitFail(String msg) {
                                    // Both outcomes are only logged, and nothing in this adapter
                                    // reacts to success or failure.
                                    AdLogger2.logDebugDefault("SDKInitStatusBidFail" + msg);
                                }

                                @Override
                                public void onInitSuccess() {
                                    AdLogger2.logDebugDefault("SDKInitStatusBid" + "->onInitSuccess");
                                }
                            });
                        }
                    });

                }
            }
        }
    }

    @Override
    public AbstractAdController getInterstitialAd(boolean needNew) {
        if (rewardAd == null && needNew)
            rewardAd = new MbridgeInterstitialBidAdapter(activity, layout);
        return rewardAd;
    }

    @Override
    public void releaseAll() {
        super.releaseAll();
        instance = null;
    }

    @Override
    public AbstractAdController getBannerAd(boolean needNew) {
        if (bannerAd == null && needNew) {
            bannerAd = new BidBannerAd(activity, layout);
        }
        return bannerAd;
    }
}
