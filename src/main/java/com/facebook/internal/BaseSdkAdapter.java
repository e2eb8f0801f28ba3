/*
 * Base for per-SDK managers that hold up to five ad controllers, one per format, and forward
 * lifecycle calls to them. Subclasses override the get factories to build a controller lazily when
 * create is true. getAdForType maps an ad type onto those factories, and the tick, start, pause,
 * resume, stop and release methods forward to whichever controllers are non-null. The activity and
 * layout fields are handed to controllers when they are created and are cleared by releaseAll,
 * which also resets initialized.
 */
package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

public abstract class BaseSdkAdapter extends AdLifecycle {

    public AbstractAdController interstitialAd;
    public AbstractAdController inGameAd;
    public AbstractAdController bannerAd;
    public AbstractAdController rewardAd;
    public AbstractAdController openAd;
    public Activity activity;
    public RelativeLayout layout;
    /**
     * Volatile so a write made on one thread is seen by others; subclasses such as
     * PubmaticAdManager use it to make initSdk run once.
     */
    public volatile boolean initialized = false;

    public abstract String getSdkName();

    /**
     * Does nothing by default; subclasses may override it to react to loaded config.
     */
    public void onConfigLoaded(AdInfoData data) {
    }

    public abstract void initSdk(Activity activity, AdInfoData data, RelativeLayout layout);

    /**
     * Splits on a literal dollar sign and returns part id only when there are at least length
     * parts: getPart(2, 1, "app$unit") gives "unit", and getPart(3, 1, "app$unit") gives "". Split
     * drops trailing empty parts, so "app$" counts as one part. id must be less than length, or an
     * index past the array can throw.
     */
    public String getPart(int length, int id, String adId) {
        String[] parts = adId.split("\\$");
        if (parts != null && parts.length >= length) {
            return parts[id];
        }
        return "";
    }

    /**
     * Returns null for any type without a case, and also when the subclass factory returns null,
     * so callers must check for null; create is passed through unchanged.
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

    /**
     * Each default factory returns null; a subclass overrides only the formats its SDK supports.
     */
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
    public void onTick() {
        // The forwarding methods below all visit the controllers in the same order: banner, open,
        // interstitial, reward, in-game.
        if (this.bannerAd != null) {
            this.bannerAd.onTick();
        }
        if (this.openAd != null) {
            this.openAd.onTick();
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.onTick();
        }
        if (this.rewardAd != null) {
            this.rewardAd.onTick();
        }
        if (this.inGameAd != null) {
            this.inGameAd.onTick();
        }
    }

    @Override
    public void tickTimer() {
        if (this.bannerAd != null) {
            this.bannerAd.tickTimer();
        }
        if (this.openAd != null) {
            this.openAd.tickTimer();
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.tickTimer();
        }
        if (this.rewardAd != null) {
            this.rewardAd.tickTimer();
        }
        if (this.inGameAd != null) {
            this.inGameAd.tickTimer();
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

    public void pauseAll() {
        if (this.bannerAd != null) {
            this.bannerAd.pauseAd();
        }
        if (this.openAd != null) {
            this.openAd.pauseAd();
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.pauseAd();
        }
        if (this.rewardAd != null) {
            this.rewardAd.pauseAd();
        }
        if (this.inGameAd != null) {
            this.inGameAd.pauseAd();
        }
    }

    public void resumeAll() {
        if (this.bannerAd != null) {
            this.bannerAd.resumeAd();
        }
        if (this.openAd != null) {
            this.openAd.resumeAd();
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.resumeAd();
        }
        if (this.rewardAd != null) {
            this.rewardAd.resumeAd();
        }
        if (this.inGameAd != null) {
            this.inGameAd.resumeAd();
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

    public void releaseAll() {
        // initialized is cleared first. Each controller is then released and its field set to
        // null, so a later get call with create true builds a new one. activity and layout are
        // dropped last, so factories that read them get nulls until initSdk runs again.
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
