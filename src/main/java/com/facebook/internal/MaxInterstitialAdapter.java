package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.calbetor.lib.base.LocalDataManger;

/**
 * AppLovin MAX interstitial adapter with a BidMachine adapter acting as a second source. load2
 * stores the listener and ad info, builds or reuses the MaxInterstitialAd, and attaches a
 * listener. On every MAX result, success or failure, it also loads fallbackHelper, and the
 * fallback callback decides whether loaded or failed is sent. Readiness, price and showing all
 * check fallbackHelper.canShow() first, so the fallback wins whenever it can show. A one-time
 * Amazon APS bid can be attached before the first MAX load.
 */
public class MaxInterstitialAdapter extends InterstitialAdapterBase {

    public MaxInterstitialAd interstitialAd;
    /**
     * This flag is static, so it is shared by all instances: once any instance starts the Amazon
     * request, every later load goes straight to MAX.
     */
    public static boolean amazonLoadPending = true;
    public String adUnitId;
    /**
     * Created in the constructor with the same activity and layout, and passed release and onTick
     * along with this adapter.
     */
    public BidMachineInterstitialAdapter fallbackHelper;

    public MaxInterstitialAdapter(Activity activity, RelativeLayout rl) {
        super(activity, rl);
        fallbackHelper = new BidMachineInterstitialAdapter(activity, rl);
    }

    /**
     * The fallback takes priority. If it can show, this returns true. If it is ready but cannot
     * show, this returns false even when MAX is ready. Otherwise it returns the MAX ready flag.
     */
    @Override
    public boolean isReady2() {
        if (fallbackHelper.canShow()) {
            return true;
        }
        if (fallbackHelper.isReady()) {
            return false;
        }
        return ready;
    }

    /**
     * Reports the fallback's price whenever the fallback would be the one shown, keeping price
     * consistent with isReady2 and onShowStart.
     */
    @Override
    public double getPrice2() {
        if (fallbackHelper.canShow()) {
            return fallbackHelper.getPrice2();
        }
        return super.getPrice2();
    }

    @Override
    public void release() {
        super.release();
        interstitialAd = null;
        // The fallback is released along with the MAX ad.
        fallbackHelper.release();
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback c) {
        if(tryLoad(adInfo,c))return;
        // onLoad never starts a network load itself. It only confirms an earlier load2 result by
        // calling notifyLoaded when an ad unit is set and isReady2 holds.
        if (activity == null || TextUtils.isEmpty(adUnitId) || !isReady2()) {
            return;
        }
        notifyLoaded();
    }

    @Override
    public void onTick() {
        super.onTick();
        fallbackHelper.onTick();
    }

    @Override
    public void load2(AdInfoData adInfo, AdLoadListener2 listener2) {
        // A load that is already pending ends at once with onFinished, and one that is already
        // valid reports onLoaded without reloading.
        if (pending) {
            listener2.onFinished(this);
            return;
        }
        if(isValid()){
            listener2.onLoaded(this);
            return;
        }
        if (adInfo == null || TextUtils.isEmpty(adInfo.getAdId())) {
            listener2.onFinished(this);
            return;
        }
        // The listener and ad info must be stored before startPending and before any callback,
        // because the MAX listener reads this.adInfo.
        this.listener = listener2;
        this.adInfo = adInfo;
        startPending();
        ready = false;
        // The MAX ad unit is element 1 of the two-way splitByDollar result of the ad id.
        adUnitId = splitByDollar(2, adInfo.getAdId())[1];
        if (TextUtils.isEmpty(adUnitId)) {
            // An empty ad unit is finished through onLoadedWithId, without creating any MAX ad.
            onLoadedWithId(adUnitId);
            return;
        }
        // The MaxInterstitialAd is created once and then reused, but its listener is replaced on
        // every load2.
        if (interstitialAd == null) {
            if (AppLovinMediation.getSdk() == null) {
                listener2.onFinished(this);
                return;
            }
            Activity hostingActivity = activity;
            if (hostingActivity == null) {
                listener2.onFinished(this);
                return;
            }
            interstitialAd = new MaxInterstitialAd(adUnitId, AppLovinMediation.getSdk(), activity);
        }
        // The UID2 token from LocalDataManger is passed to MAX as an extra parameter on every
        // load.
        interstitialAd.setExtraParameter("uid2_token", LocalDataManger.getInstance().getUid2Token());
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // MAX revenue is scaled by 1000, so 0.0025 becomes 2.5. The adapter's price is
                // then read back from adInfo.biddingPrice after onLoadedWithPrice has run.
                onLoadedWithPrice(getAdId(), maxAd.getRevenue() * 1000f);
                price = MaxInterstitialAdapter.this.adInfo.biddingPrice;
                extraInfo = maxAd.getNetworkName();
                logError("onAdLoaded:" + "mSubChannel=" + extraInfo);
                // The fallback is loaded with the MAX price. If it fails, the outcome depends on
                // whether the MAX ad is still ready; if it succeeds, loaded is reported.
                fallbackHelper.load(maxAd.getRevenue() * 1000f, new FallbackLoadCallback() {
                    @Override
                    public void onFailure() {
                        if (!interstitialAd.isReady()) {
                            notifyFailed();
                        } else {
                            notifyLoaded();
                        }
                    }

                    @Override
                    public void onSuccess() {
                        notifyLoaded();
                    }
                });
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                logError("onAdLoadFailed:" + maxError.getCode() + ",msg=" + maxError.getMessage());
                // A MAX failure is recorded with no price, and the fallback is then tried with a
                // price of 0.0. Only when the fallback also fails is failure reported and logged.
                onLoadedWithId(MaxInterstitialAdapter.this.adInfo.getAdId());
                fallbackHelper.load(0.0, new FallbackLoadCallback() {
                    @Override
                    public void onFailure() {
                        notifyFailed();
                        logWithTag(MaxInterstitialAd.class.getName(), maxError.getCode(), maxError.getMessage());
                    }

                    @Override
                    public void onSuccess() {
                        notifyLoaded();
                    }
                });
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                // The creative ids are captured before reportResult so that the report can include
                // them.
                creativeId = maxAd.getCreativeId();
                bidId = maxAd.getAdReviewCreativeId();
                reportResult();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                markNotReady();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                reportOnce();
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                logWithTag(MaxInterstitialAd.class.getName(), maxError.getCode(), maxError.getMessage());
                // A display failure calls onResume, as the InMobi adapter does.
                onResume();
            }
        });
        // The listener has to be attached before loadAd is called, so every MAX callback from this
        // load reaches it.
        startPending();
        loadAmazonBidThenAd();
    }

    private void loadAmazonBidThenAd() {
        // the Amazon bid is requested only on the first load
        if (!amazonLoadPending
                || TextUtils.isEmpty(AdRemoteConfig.applovinApsInter)
                || TextUtils.isEmpty(AdRemoteConfig.applovinApsKey)
                || !AdRegistration.isInitialized()) {
            interstitialAd.loadAd();
            return;
        }
        // The flag is cleared before the request is sent, so loads that start while it is in
        // flight skip APS.
        amazonLoadPending = false;
        DTBAdNetworkInfo ni = new DTBAdNetworkInfo(DTBAdNetwork.MAX);
        DTBAdRequest apsLoader = new DTBAdRequest(ni);
        apsLoader.setSizes(new DTBAdSize.DTBInterstitialAdSize(AdRemoteConfig.applovinApsInter));
        apsLoader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {
                // The APS response or error is attached as a local extra under a fixed key. MAX
                // loads in either case, so an APS failure never blocks the MAX load.
                interstitialAd.setLocalExtraParameter("amazon_ad_error", adError);
                interstitialAd.loadAd();
            }

            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                interstitialAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                interstitialAd.loadAd();
            }
        });
    }

    @Override
    public void onShowStart(final Object[] data) {
        // The fallback shows under this adapter's channel and handles the whole show, skipping
        // this class's super.onShowStart.
        if (fallbackHelper.canShow()) {
            fallbackHelper.setChannel(getChannel());
            fallbackHelper.onShowStart(data);
            return;
        }
        super.onShowStart(data);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread just before showing, because the ad
                // may have expired since isReady2 was checked.
                if (interstitialAd == null || !interstitialAd.isReady()) {
                    notifyFailed();
                    return;
                }
                interstitialAd.showAd();
            }
        });
    }
}
