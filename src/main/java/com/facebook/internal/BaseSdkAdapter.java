package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

/**
 * Holds at most one adapter per ad format for a single SDK. The lifecycle calls below go to each
 * adapter that is not null, always in the order banner, open, interstitial, reward, in-game.
 */
public abstract class BaseSdkAdapter extends AdLifecycle {

    public InterstitialAdapterBase interstitialAd;
    public NativeAdapterBase inGameAd;
    public BaseBannerAdapter bannerAd;
    public BaseRewardedAdapter rewardAd;
    public AbstractAdController openAd;
    public Activity activity;
    public RelativeLayout layout;
    /**
     * Volatile so that the reset in releaseAll is visible to a later initSdk call on another
     * thread.
     */
    public volatile boolean initialized = false;

    public abstract String getSdkName();

    public void onConfigLoaded(AdInfoData data) {
    }

    public abstract void initSdk(Activity activity, AdInfoData data, RelativeLayout layout);

    /**
     * Returns parts[id] only when the '$' split yields at least length fields, otherwise "". For
     * example, "a$b$c" with length 3 and id 2 gives "c", and with length 4 gives "". Trailing
     * empty fields are dropped by split, so "a$b$" has only 2 fields. id must stay below length.
     */
    public String getPart(int length, int id, String adId) {
        String[] parts = adId.split("\\$");
        if (parts != null && parts.length >= length) {
            return parts[id];
        }
        return "";
    }

    /**
     * The create flag is passed to the per-format getter. The base getters return null, so a
     * format the subclass does not override yields null, as does any unlisted type.
     */
    public AbstractAdController getAdForType(boolean create, AdTypeUtils.AdType adType) {
        AbstractAdController result = null;
        switch (adType) {
            case ETBanner:
                result = this.getBannerAd(create);
                break;
            case ETInterstitial:
                result = this.getInterstitialAd(create);
                break;
            case ETRewardVideo:
                result = this.getRewardAd(create);
                break;
            case ETOpen:
                result = this.getOpenAd(create);
                break;
            case ETInGame:
                result = this.getInGameAd(create);
                break;
            default:
                break;
        }
        return result;
    }

    public AbstractAdController getBannerAd(boolean create) {
        return null;
    }

    public AbstractAdController getInterstitialAd(boolean create) {
        return null;
    }

    public AbstractAdController getRewardAd(boolean create) {
        return null;
    }

    public AbstractAdController getOpenAd(boolean create) {
        return null;
    }

    public AbstractAdController getInGameAd(boolean create) {
        return null;
    }

    @Override
    public void loadAll() {
        if (this.bannerAd != null) {
            this.bannerAd.loadAll();
        }
        if (this.openAd != null) {
            this.openAd.loadAll();
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.loadAll();
        }
        if (this.rewardAd != null) {
            this.rewardAd.loadAll();
        }
        if (this.inGameAd != null) {
            this.inGameAd.loadAll();
        }
    }

    @Override
    public void cleanup() {
        if (this.bannerAd != null) {
            this.bannerAd.cleanup();
        }
        if (this.openAd != null) {
            this.openAd.cleanup();
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.cleanup();
        }
        if (this.rewardAd != null) {
            this.rewardAd.cleanup();
        }
        if (this.inGameAd != null) {
            this.inGameAd.cleanup();
        }
    }

    public void startAll() {
        if (this.bannerAd != null) {
            this.bannerAd.onStart();
        }
        if (this.openAd != null) {
            this.openAd.onStart();
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.onStart();
        }
        if (this.rewardAd != null) {
            this.rewardAd.onStart();
        }
        if (this.inGameAd != null) {
            this.inGameAd.onStart();
        }
    }

    /**
     * Pausing calls releaseAd on each format, not a pause callback.
     */
    public void pauseAll() {
        if (this.bannerAd != null) {
            this.bannerAd.releaseAd();
        }
        if (this.openAd != null) {
            this.openAd.releaseAd();
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.releaseAd();
        }
        if (this.rewardAd != null) {
            this.rewardAd.releaseAd();
        }
        if (this.inGameAd != null) {
            this.inGameAd.releaseAd();
        }
    }

    public void resumeAll() {
        if (this.bannerAd != null) {
            this.bannerAd.onResume();
        }
        if (this.openAd != null) {
            this.openAd.onResume();
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.onResume();
        }
        if (this.rewardAd != null) {
            this.rewardAd.onResume();
        }
        if (this.inGameAd != null) {
            this.inGameAd.onResume();
        }
    }

    public void stopAll() {
        if (this.bannerAd != null) {
            this.bannerAd.onStop();
        }
        if (this.openAd != null) {
            this.openAd.onStop();
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.onStop();
        }
        if (this.rewardAd != null) {
            this.rewardAd.onStop();
        }
        if (this.inGameAd != null) {
            this.inGameAd.onStop();
        }
    }

    /**
     * initialized is cleared first so initSdk can run again. Each adapter is released and dropped,
     * then the activity and layout references are cleared.
     */
    public void releaseAll() {
        this.initialized = false;
        if (this.bannerAd != null) {
            this.bannerAd.release();
            this.bannerAd = null;
        }
        if (this.openAd != null) {
            this.openAd.release();
            this.openAd = null;
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.release();
            this.interstitialAd = null;
        }
        if (this.rewardAd != null) {
            this.rewardAd.release();
            this.rewardAd = null;
        }
        if (this.inGameAd != null) {
            this.inGameAd.release();
            this.inGameAd = null;
        }
        this.activity = null;
        this.layout = null;
    }
}
