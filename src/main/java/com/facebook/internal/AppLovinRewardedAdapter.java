/*
 * Loads an AppLovin MAX rewarded ad and pairs it with a BidMachineRewardedAdapter that loads once
 * MAX answers. That adapter gets the MAX revenue times 1000, or 0 after a MAX failure. load2
 * checks state, creates or reuses the MAX instance and attaches its listener, then
 * loadWithAmazonBid starts the MAX load, adding an Amazon bid result on the first eligible load.
 * The fallback's outcome decides whether loaded or failed is notified. Readiness, price, ticks,
 * release and showing all consult or forward to the fallback, and showing goes to it whenever it
 * can show.
 */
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
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.calbetor.lib.base.LocalDataManger;

public class AppLovinRewardedAdapter extends BaseRewardedAdapter {
    public MaxRewardedAd rewardedAd;
    public BidMachineRewardedAdapter fallbackAdapter;

    public AppLovinRewardedAdapter(Activity activity, RelativeLayout bannerLayout) {
        super(activity, bannerLayout);
        fallbackAdapter = new BidMachineRewardedAdapter(activity, bannerLayout);
    }

    // The fallback adapter takes precedence while it has an ad or is still busy.
    @Override
    public boolean isReady2() {
        if (fallbackAdapter.canShow())
            return true;
        else if (fallbackAdapter.isReady())
            return false;
        // Reached only when the fallback neither can show nor reports ready, so the MAX result
        // alone decides.
        return ready;
    }

    @Override
    public double getPrice2() {
        // The price follows the same rule as readiness: the fallback's price while it holds a
        // showable ad, otherwise the base price.
        if (fallbackAdapter.canShow())
            return fallbackAdapter.getPrice2();
        else
            return super.getPrice2();
    }

    @Override
    public void release() {
        super.release();
        if (rewardedAd != null) {
            // Only the reference is dropped, so the next load2 obtains a fresh instance through
            // getInstance.
            rewardedAd = null;
        }
        fallbackAdapter.release();
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback callback) {
        // adUnitId is set only by load2, so before any load2 this branch does nothing. Loaded is
        // reported only if isReady2 holds, and nothing is reported otherwise.
        if (!tryLoad(adInfo, callback) && activity != null && !TextUtils.isEmpty(adUnitId)) {
            if (isReady2()) {
                notifyLoaded();
            }
        }
    }

    @Override
    public void onTick() {
        super.onTick();
        // Forwards the tick so the fallback adapter's own timing advances with this one.
        fallbackAdapter.onTick();
    }

    public String adUnitId;

    @Override
    public void load2(AdInfoData adInfo, AdLoadListener2 listener) {
        // The order matters: a busy load finishes at once, a still-valid ad is reported loaded,
        // and only then is a missing id treated as finished.
        if (pending) {
            listener.onFinished(this);
            return;
        }
        if (isValid()) {
            listener.onLoaded(this);
            return;
        }

        if (adInfo == null || TextUtils.isEmpty(adInfo.getAdId())) {
            listener.onFinished(this);
            return;
        }

        this.listener = listener;
        this.adInfo = adInfo;
        startPending();
        ready = false;
        // The ad id has two dollar-separated parts and the second is the MAX unit id; for "x$abc"
        // it is "abc".
        adUnitId = splitByDollar(2, this.adInfo.getAdId())[1];
        if (TextUtils.isEmpty(adUnitId)) {
            onLoadedWithId(adUnitId);
            return;
        }

        // The MAX instance is kept across loads and created only when both the SDK and the
        // activity are available.
        if (rewardedAd == null) {
            if (AppLovinMediation.getSdk() == null) {
                listener.onFinished(this);
                return;
            }

            if (activity == null) {
                listener.onFinished(this);
                return;
            }

            rewardedAd = MaxRewardedAd.getInstance(adUnitId, AppLovinMediation.getSdk(), activity);
        }

        rewardedAd.setExtraParameter("uid2_token", LocalDataManger.getInstance().getUid2Token());
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                // Revenue is scaled by 1000, so a revenue of 0.002 becomes 2.0, and the stored
                // price is then read from adInfo.biddingPrice rather than from the revenue.
                onLoadedWithPrice(getAdId(), ad.getRevenue() * 1000);
                price = AppLovinRewardedAdapter.this.adInfo.biddingPrice;
                extraInfo = ad.getNetworkName();
                logError("onAdLoaded:mSubChannel=" + extraInfo);

                fallbackAdapter.load(ad.getRevenue() * 1000d, new FallbackLoadCallback() {
                    @Override
                    public void onSuccess() {
                        notifyLoaded();
                    }

                    @Override
                    public void onFailure() {
                        // A fallback failure still counts as loaded while the MAX ad itself is
                        // ready.
                        if (!rewardedAd.isReady()) {
                            notifyFailed();
                        } else
                            notifyLoaded();
                    }
                });
            }

            @Override
            public void onAdLoadFailed(final String adUnitIdentifier, final MaxError error) {
                logError("onAdLoadFailed:" + error.getCode() + ",msg=" + error.getMessage());
                onLoadedWithId(getAdId());

                // After a MAX failure the fallback gets 0. Failure is reported only if the
                // fallback also fails, and its success reports loaded.
                fallbackAdapter.load(0, new FallbackLoadCallback() {
                    @Override
                    public void onSuccess() {
                        notifyLoaded();
                    }

                    @Override
                    public void onFailure() {
                        notifyFailed();
                        logWithTag(MaxRewardedAd.class.getName(), error.getCode(), error.getMessage());
                    }
                });
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                creativeId = ad.getCreativeId();
                // The ad review creative id is stored as bidId before reportResult runs.
                bidId = ad.getAdReviewCreativeId();
                reportResult();
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                markNotReady();
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                reportOnce();
            }

            @Override
            public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
                markCompleted();
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                // A display failure resumes and logs but does not notify failure.
                onResume();
                logWithTag(MaxRewardedAd.class.getName(), error.getCode(), error.getMessage());
            }
        });

        startPending();

        loadWithAmazonBid();
    }

    /**
     * Static, so it is shared by every instance. It is cleared only when all Amazon conditions
     * hold, so at most one load process-wide takes the Amazon path, and loads made before Amazon
     * is set up do not use it up.
     */
    public static boolean amazonLoadPending = true;

    // The first load goes through an Amazon bid request when Amazon is set up.
    private void loadWithAmazonBid() {
        if (amazonLoadPending && !TextUtils.isEmpty(AdRemoteConfig.applovinApsReward)
                && !TextUtils.isEmpty(AdRemoteConfig.applovinApsKey)
                && AdRegistration.isInitialized()) {

            amazonLoadPending = false;

            DTBAdNetworkInfo networkInfo = new DTBAdNetworkInfo(DTBAdNetwork.MAX);
            DTBAdRequest loader = new DTBAdRequest(networkInfo);
            // Requests a 320x480 video slot under the configured Amazon slot id.
            loader.setSizes(new DTBAdSize.DTBVideo(320, 480, AdRemoteConfig.applovinApsReward));

            loader.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(AdError adError) {
                    // Whether the bid fails or succeeds, MAX still loads; only the local extra
                    // parameter differs.
                    rewardedAd.setLocalExtraParameter("amazon_ad_error", adError);
                    rewardedAd.loadAd();
                }

                @Override
                public void onSuccess(DTBAdResponse dtbAdResponse) {
                    rewardedAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    rewardedAd.loadAd();
                }
            });
        } else {
            rewardedAd.loadAd();
        }
    }

    @Override
    public void onShowStart(Object[] args) {
        // When the fallback can show, it handles the whole show with the channel
        // forwarded, and this adapter's base onShowStart is skipped.
        if (fallbackAdapter.canShow()) {
            fallbackAdapter.setChannel(getChannel());
            fallbackAdapter.onShowStart(args);
            return;
        }

        super.onShowStart(args);
        // Readiness is checked again on the UI thread; if the MAX ad is gone, the adapter resumes
        // and then reports failure.
        runOnUiThread(() -> {
            if (rewardedAd != null && rewardedAd.isReady()) {
                rewardedAd.showAd();
            } else {
                onResume();
                notifyFailed();
            }
        });
    }
}
