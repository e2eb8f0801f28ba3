/*
 * Supplies Bigo ad controllers through one shared instance. initSdk reads the app id from the ad
 * id, builds an AdConfig, adding the remote host rules when AdRemoteConfig.bigoUrl is set, and
 * starts BigoAdSdk once. Each get*Ad method creates its controller lazily with the stored activity
 * and layout, only when canLoad is true, and returns the cached one afterwards. releaseAll clears
 * the shared instance so the next getInstance builds a new one.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import java.util.Random;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdConfig;

public class BigoBidAdapter extends BaseSdkAdapter {
    public static BigoBidAdapter instance;

    public static BigoBidAdapter getInstance() {
        if (null == instance) {
            instance = new BigoBidAdapter();
        }
        return instance;
    }

    @Override
    public void initSdk(Activity activity, AdInfoData adInfo, RelativeLayout layout) {
        // Runs at most once, and only with a non-empty ad id; an empty app id returns before
        // initialized is set, so a later call can try again.
        if (!initialized && null != adInfo && !TextUtils.isEmpty(adInfo.getAdId())) {
            this.activity = activity;
            this.layout = layout;
            // The app id is the first part that getPart extracts from the ad id.
            String appId = getPart(2, 0, adInfo.getAdId());
            if (TextUtils.isEmpty(appId)) {
                return;
            }
            initialized = true;
            AdConfig config;
            if (TextUtils.isEmpty(AdRemoteConfig.bigoUrl)) {
                config = new AdConfig.Builder()
                        .setAppId(appId)
                        .setDebug(AdRemoteConfig.sdkConfig.isDebug())
                        .build();
            } else {
                config = new AdConfig.Builder()
                        .setAppId(appId)
                        .setDebug(AdRemoteConfig.sdkConfig.isDebug())
                        .addExtra("host_rules", AdRemoteConfig.bigoUrl)
                        .build();
            }
            // Initialization is started without waiting; the completion callback does nothing.
            BigoAdSdk.initialize(activity, config, new BigoAdSdk.InitListener() {
                @Override
                public void onInitialized() {
                }
            });

            // Fills AdNetworkNames.networks, the list pickRandomPlacement draws from.
            AdNetworkNames.initNetworks();
        }
    }

    @Override
    public String getSdkName() {
        return "bigoadsbid";
    }


    @Override
    public AbstractAdController getOpenAd(boolean canLoad) {
        // Without canLoad this returns null until a controller has been created; once created, the
        // same one is returned.
        if (null == interstitialAd && canLoad) {
            interstitialAd = new OpenAdAdapter6(activity, layout);
        }
        return interstitialAd;
    }

    @Override
    public AbstractAdController getRewardAd(boolean canLoad) {
        if (null == openAd && canLoad) {
            openAd = new BigoRewardVideoProvider(activity, layout);
        }
        return openAd;
    }

    public String pickRandomPlacement() {
        // The index is the list size times a value in [0, 1) truncated, so it lies from zero to
        // size minus one; the entry is cast to String.
        int random = (int) (AdNetworkNames.networks.size() * Math.random());
        return (String) AdNetworkNames.networks.get(random);
    }

    @Override
    public AbstractAdController getInterstitialAd(boolean canLoad) {
        if (null == rewardAd && canLoad) {
            rewardAd = new BigoInterstitialAdapter(activity, layout);
        }
        return rewardAd;
    }

    @Override
    public void releaseAll() {
        super.releaseAll();
        instance = null;
    }

    @Override
    public AbstractAdController getBannerAd(boolean canLoad) {
        if (null == bannerAd && canLoad) {
            bannerAd = new BigoBannerAdapter2(activity, layout);
        }
        return bannerAd;
    }

    // Lowers the price by a random 0.1 to 0.5, but never by more than half of it.
    public double randomizeBidPrice(double basePrice) {
        Random random = new Random();
        // The deduction candidate lies in [0.1, 0.5). Example: base 1.0 with candidate 0.3 gives
        // 0.7; base 0.4 with 0.3 is capped at 0.2; base 0.2 with 0.3 falls to the else branch and
        // returns 0.1.
        double randomPrice = 0.4 * random.nextDouble() + 0.1;
        double maxDecute = basePrice / 2;
        double ret = basePrice;
        double decute = Math.min(maxDecute, randomPrice);
        if (ret > randomPrice) {
            ret -= decute;
        } else {
            ret = maxDecute;
        }
        return ret;
    }


}
