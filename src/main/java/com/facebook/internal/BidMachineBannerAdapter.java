/*
 * Loads and shows a 320x50 BidMachine banner that has to beat a competing price. requestBanner
 * records ad info at that price plus a configured extra, builds a hidden container inside the
 * banner layout and starts a price-floored load; the listener then swaps the loaded view into the
 * container and reports back through the stored callback. loadBanner marks the banner as showing
 * and aligns the container, after which onTick abandons loads that run too long and, while
 * showing, requests a fresh banner every bannerTimeCd ticks. hide stops that refresh, and release
 * destroys the current view. Most entry points return early when the source ID or banner placement
 * in remote config is empty.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;
import com.calbetor.lib.base.Tools;

import io.bidmachine.PriceFloorParams;
import io.bidmachine.banner.BannerListener;
import io.bidmachine.banner.BannerRequest;
import io.bidmachine.banner.BannerSize;
import io.bidmachine.banner.BannerView;
import io.bidmachine.utils.BMError;

import org.json.JSONException;
import org.json.JSONObject;

public class BidMachineBannerAdapter extends BaseBannerAdapter {
    public BidMachineBannerAdapter(Activity activity, RelativeLayout layout) {
        super(activity, layout);
    }

    public BannerRequest bannerRequest;
    public BannerView bannerView;
    public RelativeLayout bannerContainer;
    /**
     * Set when a request starts; onTick compares the elapsed milliseconds against
     * applovinBmBannerTime to give up on a slow load.
     */
    public long loadStartTime = 0;
    /**
     * True from loadBanner until hide or a tick-driven refresh; while it is set, onTick counts
     * ticks toward the next reload.
     */
    public boolean loading2 = false;
    /**
     * The competing price from the last request, reused for refreshes and sent with the loss
     * notice.
     */
    public double bidPrice = 0;
    public void requestBanner(double price, FallbackLoadCallback callback) {
        bidPrice = price;
        // With either config value empty, the callback fails at once so the caller can move on
        // without waiting.
        if (TextUtils.isEmpty(AdRemoteConfig.applovinBmSourceId) || TextUtils.isEmpty(AdRemoteConfig.applovinBmBanner)) {
            callback.onFailure();
            return;
        }
        // Returns without calling back when a request is already marked expired or the banner is
        // showing; markExpired below marks this request, and onTick clears expired once the
        // timeout has passed.
        if (expired || loading2) {
            return;
        }
        markExpired();

        loadStartTime = System.currentTimeMillis();

        callback2 = callback;
        JSONObject rawAd = new JSONObject();
        try {
            rawAd.put("channel", "bidmachine");
            rawAd.put("adID", AdRemoteConfig.applovinBmBanner);
            // ecpm and price both hold the competing price plus applovinBmExtraPrice; for example,
            // a price of 1.2 with an extra of 0.3 is stored as 1.5, and the same sum becomes the
            // price floor below.
            rawAd.put("ecpm", AdRemoteConfig.applovinBmExtraPrice + price);
            rawAd.put("price", AdRemoteConfig.applovinBmExtraPrice + price);
        } catch (JSONException e) {

        }
        adInfo = new AdInfoData(AdTypeUtils.AdType.ETBanner, rawAd);
        adInfo.setChannelName("bidmachine");
        // The container is built only once, at 320x50 dp and hidden, and later requests reuse it
        // by swapping the loaded view inside.
        if(bannerContainer == null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Tools.dp2px(activity, 320), Tools.dp2px(activity, 50));

            bannerContainer = new RelativeLayout(activity);
            bannerContainer.setLayoutParams(lp);
            bannerContainer.setVisibility(View.GONE);
            bannerLayout.addView(bannerContainer);
        }



        PriceFloorParams priceFloorParams = new PriceFloorParams()
                .addPriceFloor(price + AdRemoteConfig.applovinBmExtraPrice);
        bannerRequest = new BannerRequest.Builder()
                .setSize(BannerSize.Size_320x50)
                .setPlacementId(AdRemoteConfig.applovinBmBanner)
                .setPriceFloorParams(priceFloorParams)
                .build();

        // A previous view with no parent was never placed in the container, so it is destroyed
        // here; an attached one is left for onAdLoaded to clean up.
        if (bannerView != null && bannerView.getParent() == null) {
            bannerView.destroy();
        }
        bannerView = new BannerView(activity);
        bannerView.setListener(bannerListener);
        bannerView.load(bannerRequest);
    }


    public FallbackLoadCallback callback2;

    /**
     * Static, so the tick count is shared by every instance of this class.
     */
    public static int retryCount = 0;
    @Override
    public void onTick() {
        if (TextUtils.isEmpty(AdRemoteConfig.applovinBmSourceId) || TextUtils.isEmpty(AdRemoteConfig.applovinBmBanner))
            return;
        // Once applovinBmBannerTime ms have passed since the request, it is abandoned: expired is
        // cleared so requestBanner can run again, and the callback fails once and is dropped,
        // after which a late onAdLoaded is ignored.
        if (expired && (System.currentTimeMillis() - loadStartTime) > AdRemoteConfig.applovinBmBannerTime) {
            expired = false;
            if (callback2 != null) {
                callback2.onFailure();
                callback2 = null;
            }
        }
        // Reload the banner after the configured number of ticks
        if (loading2) {
            // Example: with bannerTimeCd 3, the first three ticks raise retryCount from 0 to 3 and
            // the fourth reloads. loading2 is cleared first because requestBanner ignores calls
            // while it is set, and it stays false afterwards, so counting resumes only after the
            // next loadBanner.
            if(retryCount >= AdRemoteConfig.bannerTimeCd) {
                loading2 = false;
                ready = false;
                requestBanner(bidPrice, callback2);
                retryCount = 0;
            } else {
                retryCount++;
            }
        }
    }

    public BannerListener bannerListener = new BannerListener() {
        @Override
        public void onAdLoaded(BannerView bannerView) {
            // A loaded view is used only while a callback is still waiting; after a timeout it is
            // never attached.
            if(callback2 != null) {
                BidMachineBannerAdapter.this.bannerView = bannerView;
                notifyLoaded();
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                // Other BannerView children are destroyed before removeAllViews so that replaced
                // banners are not left alive once they are detached.
                for (int i = 0; i < bannerContainer.getChildCount(); i++) {
                    View child = bannerContainer.getChildAt(i);
                    if (child != bannerView && child instanceof BannerView) {
                        ((BannerView) child).destroy();
                    }
                }
                bannerContainer.removeAllViews();
                bannerView.setLayoutParams(lp);
                bannerContainer.addView(bannerView);
                bannerView.setVisibility(View.VISIBLE);
                // creativeId and price come from the auction result when it is present; otherwise
                // they keep their earlier values.
                if(bannerView.getAuctionResult() != null) {
                    creativeId = bannerView.getAuctionResult().getCreativeId();
                    price = bannerView.getAuctionResult().getPrice();
                }
                callback2.onSuccess();
                // The mediation win is reported after the caller's onSuccess has run.
                bannerRequest.notifyMediationWin();
            }
        }

        @Override
        public void onAdLoadFailed(BannerView bannerView, BMError bmError) {
            notifyFailed();
            if(callback2 != null) {
                callback2.onFailure();
            }
            // The loss notice names "applovin" and carries bidPrice, the competing price without
            // the extra amount.
            bannerRequest.notifyMediationLoss("applovin", bidPrice);
        }

        @Override
        public void onAdImpression(BannerView bannerView) {

        }

        @Override
        public void onAdClicked(BannerView bannerView) {
            reportOnce();
        }

        @Override
        public void onAdExpired(BannerView bannerView) {

        }

        @Override
        public void onAdShowFailed(BannerView bannerView, BMError bmError) {

        }
    };

    /**
     * Returns false whenever the config is incomplete, whatever the ready flag says.
     */
    public boolean isBannerReady() {
        if (TextUtils.isEmpty(AdRemoteConfig.applovinBmSourceId) || TextUtils.isEmpty(AdRemoteConfig.applovinBmBanner))
            return false;
        return ready;
    }

    public void loadBanner(String alignment) {
        // Setting loading2 starts the tick-driven refresh; alignment runs on the UI thread, and an
        // exception there is reported as a load failure.
        loading2 = true;
        super.onShowStart((Object[]) null);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    applyAlignment(activity, bannerContainer, alignment);
                } catch (Exception e) {
                    notifyFailed();
                }
            }
        });
    }

    @Override
    public void hide() {
        if (TextUtils.isEmpty(AdRemoteConfig.applovinBmSourceId) || TextUtils.isEmpty(AdRemoteConfig.applovinBmBanner)) {
            return;
        }
        // Clearing loading2 stops onTick from scheduling refreshes; the view stays in the hidden
        // container.
        loading2 = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(bannerContainer != null) bannerContainer.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void release() {
        if (TextUtils.isEmpty(AdRemoteConfig.applovinBmSourceId) || TextUtils.isEmpty(AdRemoteConfig.applovinBmBanner)) {
            return;
        }
        // Only the view is destroyed; the container and the last request remain for the next
        // requestBanner.
        if(bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }
}
