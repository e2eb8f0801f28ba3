/*
 * Sets up the Mintegral SDK and hands out its ad adapters through a lazily created singleton.
 * initSdk reads the app id and app key from the first two $-separated parts of the ad id. It
 * applies EU consent, then initializes the SDK on the UI thread, logging the result only. Each
 * get*Ad method builds its adapter on first request when creat is true, using the activity and
 * layout saved by initSdk. So initSdk should run before any adapter is created. releaseAll also
 * clears the singleton.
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

public class MintegralSdkManager extends BaseSdkAdapter{

    public static MintegralSdkManager instance;

    /**
     * The instance is created on first call, and releaseAll sets it back to null, so the next call
     * builds a new manager.
     */
    public static MintegralSdkManager getInstance() {
        if(instance==null){
            instance = new MintegralSdkManager();
        }
        return instance;
    }

    @Override
    public void initSdk(Activity activity, AdInfoData adInfo, RelativeLayout layout){
        if(initialized){
           return;
        }
        if(adInfo == null || TextUtils.isEmpty(adInfo.getAdId())){
            return;
        }
        this.activity = activity;
        this.layout = layout;

        // The id is split on a literal $. With fewer than three parts the array is replaced by
        // nulls. For example, "id$key" has two parts, ends up empty, and initialization returns
        // without effect.
        String[] idArray = adInfo.getAdId().split("\\$");

        if(idArray.length<3){
            idArray = new String[3];
        }
        String appIdString = idArray[0];
        String appKey = idArray[1];

        if (TextUtils.isEmpty(appIdString) || TextUtils.isEmpty(appKey)) {
            return;
        }

        // initialized is set before the SDK reports back, and an init failure is only logged, so
        // initSdk never retries.
        initialized = true;
        // The shared static AdRemoteConfig.isConfigReady flag also gates the SDK setup. If it is
        // already true, this manager becomes initialized without calling Mintegral init.
        if (!AdRemoteConfig.isConfigReady) {
            AdRemoteConfig.isConfigReady = true;

            final MBridgeSDK mbridgeSdk = MBridgeSDKFactory.getMBridgeSDK();

            if(Policy.IsInEu()){
                // EU users get consent 1 when personalAds() is true and 0 otherwise. The value is
                // applied both as private-info authority and as consent status.
                int consent = Policy.personalAds() ? 1 : 0;

                mbridgeSdk.setUserPrivateInfoType(activity, "authority_all_info", consent);

                mbridgeSdk.setConsentStatus(activity, consent);
            }

            final Map configurationMap = mbridgeSdk.getMBConfigurationMap(appKey, appIdString);

            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mbridgeSdk.init(configurationMap, MintegralSdkManager.this.activity, new SDKInitStatusListener() {
                        @Override
                        public void onInitFail(String s) {
                            AdLogger2.logDebugDefault("SDKInitStatusFail" + s);
                        }

                        @Override
                        public void onInitSuccess() {
                            AdLogger2.logDebugDefault("SDKInitStatus->onInitSuccess");
                        }
                    });
                }
            });
        }
    }

    @Override
    public AbstractAdController getInterstitialAd(boolean creat) {
        // When creat is false, these getters return the existing adapter or null and never create
        // one.
        if(interstitialAd==null && creat){
            interstitialAd = new MintegralInterstitialAdapter(activity, layout);
        }
        return interstitialAd;
    }

    @Override
    public AbstractAdController getOpenAd(boolean creat){
        if(openAd==null && creat){
            openAd = new OpenAdAdapter2(activity, layout);
        }
        return openAd;
    }

    @Override
    public String getSdkName() {
        return "mintegral";
    }

    @Override
    public AbstractAdController getBannerAd(boolean creat) {
        if(bannerAd ==null && creat){
            bannerAd = new MintegralBanner(activity, layout);
        }
        return bannerAd;
    }

    @Override
    public AbstractAdController getRewardAd(boolean creat) {
        if(rewardAd ==null && creat){
            rewardAd = new MintegralRewardAdapter(activity, layout);
        }
        return rewardAd;
    }

    @Override
    public void releaseAll() {
        super.releaseAll();
        instance = null;
    }
}
