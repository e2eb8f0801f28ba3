/*
 * An interstitial ad backed by the AnyThink SDK. load checks the config, takes the third field of
 * the ad unit id as the placement, creates one ATInterstitial on first use and starts a load. The
 * listener turns SDK callbacks into the base lifecycle events onLoaded, onFailed, onClicked,
 * onImpression and onShown. isAdReady needs both the SDK's readiness and this object's adReady
 * flag, which load and reset clear. Static helpers give the anonymous listener access to the
 * instance's fields and methods.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

/**
 * AnyThink interstitial ad.
 **/
public class AnyThinkInterstitialAd extends InterstitialNetworkAd {
    /**
     * Created once by load and reused for later loads; destroy clears it.
     */
    public ATInterstitial interstitial;

    public AnyThinkInterstitialAd(Activity activity, RelativeLayout layout) {
        super(activity, layout);
    }

    @Override
    public void reset() {
        // Clears only readiness and the retry count. The SDK object and its listener stay attached
        // for the next load.
        adReady = false;
        retryCount = 0;
    }

    @Override
    public void loadAd(AdConfig config, AdLoadOptions options) {
        // When no cached path handled the request, an ad that is already ready is reported as
        // loaded again, without a new network request.
        if (!tryLoadCached(config, options)) {
            if (activity != null && !TextUtils.isEmpty(config.getAdUnitId()) && isAdReady()) {
                onLoaded();
            }
        }
    }

    @Override
    public void load(AdConfig config, AdListener listener) {
        // The checks run in this order: a destroyed ad fails, an expired one reports loaded at
        // once, and a missing config or ad unit id fails. All of this happens before the listener
        // and config are stored.
        if (destroyed) {
            listener.onFailed(this);
            return;
        }
        if (isExpired()) {
            listener.onLoaded(this);
            return;
        }
        if (config == null || TextUtils.isEmpty(config.getAdUnitId())) {
            listener.onFailed(this);
            return;
        }
        this.listener = listener;
        this.config = config;
        prepareLoad();
        adReady = false;
        // parseParams(3, ...) splits the ad unit id into three fields, and index 2 is the AnyThink
        // placement id.
        String unitId = parseParams(3, this.config.getAdUnitId())[2];
        if (TextUtils.isEmpty(unitId)) {
            reportFailure(unitId);
            listener.onFailed(this);
            return;
        }
        // The SDK object is bound to the first placement id. Later loads reuse it even if the
        // config's id changes.
        if (interstitial == null) {
            interstitial = new ATInterstitial(activity, unitId);
            interstitial.setAdListener(interstitialListener);
        }
        // Cleared so that a name from an earlier show does not carry over; onInterstitialAdShow
        // sets it again.
        networkName = "";
        interstitial.load();
    }

    @Override
    public void show(Object[] args) {
        super.show(args);
        // The SDK show call runs on the UI thread. With no SDK object, for example after destroy,
        // the show is reported as failed.
        runOnUiThread(() -> {
            if (interstitial != null) {
                interstitial.show(activity);
            }else {
                onFailed();
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        if (interstitial != null) {
            // Detaching the listener keeps late SDK callbacks from reaching this destroyed ad.
            interstitial.setAdListener(null);
            interstitial = null;
        }
    }

    @Override
    public boolean isAdReady() {
        if (interstitial != null && interstitial.isAdReady()) {
            return adReady;
        }
        return false;
    }

    public ATInterstitialListener interstitialListener = new ATInterstitialListener() {

        @Override
        public void onInterstitialAdLoaded() {
            logLoad(AnyThinkInterstitialAd.this, "onInterstitialAdLoaded:");
            // At load time the price is reported as -1, and ecpm is copied from the config's
            // price. onInterstitialAdShow overwrites that price, so the next load's ecpm is the
            // SDK value from the previous show.
            reportPrice(AnyThinkInterstitialAd.this, getNetworkName(), -1);
            setEcpm(AnyThinkInterstitialAd.this, getRequest(AnyThinkInterstitialAd.this).price);
            notifyAdReady(AnyThinkInterstitialAd.this);
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            logError(AnyThinkInterstitialAd.this, "onInterstitialAdLoadFail:" + adError.getCode() + ",msg=" + adError.getFullErrorInfo());
            reportError(AnyThinkInterstitialAd.this, getNetworkName());
            notifyRetryFailed(AnyThinkInterstitialAd.this);
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            notifyAdClicked(AnyThinkInterstitialAd.this);
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            // When the SDK passes no ad info, the price stays 0.0 and the network name stays
            // empty. Both are still written.
            double price = 0.0;
            String networkName = "";
            if (atAdInfo != null) {
                price = atAdInfo.getEcpm();
                networkName = NetworkNameUtils.fromFirmId(atAdInfo.getNetworkFirmId());
            }
            getAdRequest(AnyThinkInterstitialAd.this).price = price;
            setNetworkName(AnyThinkInterstitialAd.this, networkName);
            notifyImpression(AnyThinkInterstitialAd.this);
            logShow(AnyThinkInterstitialAd.this, "onInterstitialAdShow:price=" + price);
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            // Closing the ad is reported through onShown, which InterstitialNetworkAd uses to
            // track the interstitial event.
            notifyAdClosed(AnyThinkInterstitialAd.this);
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            // A video playback error is handled the same way as a load failure.
            notifyAdError(AnyThinkInterstitialAd.this);
        }

    };

    /**
     * Static forwarders for the listener. Each one passes straight through to the matching
     * instance method or field.
     */
    public static void notifyAdReady(AnyThinkInterstitialAd authority) {
        authority.onLoaded();
    }

    public static void notifyRetryFailed(AnyThinkInterstitialAd authority) {
        authority.onFailed();
    }

    public static void notifyAdError(AnyThinkInterstitialAd authority) {
        authority.onFailed();
    }

    public static void notifyAdClicked(AnyThinkInterstitialAd authority) {
        authority.onClicked();
    }

    public static void notifyAdClosed(AnyThinkInterstitialAd authority) {
        authority.onShown();
    }

    public static void notifyImpression(AnyThinkInterstitialAd authority) {
        authority.onImpression();
    }

    public static void logError(AnyThinkInterstitialAd authority, String msg) {
        authority.logMessage(msg);
    }

    public static void logLoad(AnyThinkInterstitialAd authority, String msg) {
        authority.logMessage(msg);
    }

    public static void logShow(AnyThinkInterstitialAd authority, String msg) {
        authority.logMessage(msg);
    }

    public static void reportError(AnyThinkInterstitialAd authority, String ff) {
        authority.reportFailure(ff);
    }

    public static void reportPrice(AnyThinkInterstitialAd authority, String ff, double price) {
        authority.reportPriceValue(ff, price);
    }

    public static String setNetworkName(AnyThinkInterstitialAd authority, String ff) {
        authority.networkName = ff;
        return ff;
    }
    /**
     * getAdRequest and getRequest both return the same stored config object.
     */
    public static AdConfig getAdRequest(AnyThinkInterstitialAd authority) {
        return authority.config;
    }
    public static double setEcpm(AnyThinkInterstitialAd authority, double ff) {
        authority.ecpm = ff;
        return ff;
    }
    public static AdConfig getRequest(AnyThinkInterstitialAd authority) {
        return authority.config;
    }
}
