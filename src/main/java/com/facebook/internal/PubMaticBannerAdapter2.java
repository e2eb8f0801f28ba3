/*
 * Shows a PubMatic OpenWrap banner in a container that is created once and added to bannerLayout.
 * load2 builds a new POBBannerView from an "account$profile$tag" id. It pauses auto refresh and
 * loads, and the bid listener then reports the bid price. onLoad afterwards lets the view continue
 * to render the ad, and onAdReceived reports loaded; if the bid is not used, notifyNotified
 * reports an auction loss. onShowStart places the container according to a position argument, and
 * hide makes it gone.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.AdView;
import com.facebook.internal.plugin.R;
import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.pubmatic.sdk.openwrap.core.POBBid;
import com.pubmatic.sdk.openwrap.core.POBBidEvent;
import com.pubmatic.sdk.openwrap.core.POBBidEventListener;

public class PubMaticBannerAdapter2 extends BaseBannerAdapter {
    public RelativeLayout bannerContainer;
    public POBBannerView bannerView;

    public PubMaticBannerAdapter2(Activity activity, RelativeLayout bannerLayout) {
        super(activity, bannerLayout);
    }

    @Override
    public void hide() {
        // Runs on the UI thread and does nothing until load2 has created the container.
        runOnUiThread(new Runnable() {
            public void run() {
                if (bannerContainer != null) {
                    bannerContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    public POBBannerView.POBBannerViewListener bannerListener = new POBBannerView.POBBannerViewListener() {
        @Override
        public void onAdFailed(POBBannerView pobBannerView, POBError pobError) {
            logWithTag(AdView.class.getName(), pobError.getErrorCode(), pobError.getErrorMessage());
            notifyFailed();
        }

        @Override
        public void onAdOpened(POBBannerView pobBannerView) {
        }

        @Override
        public void onAdClosed(POBBannerView pobBannerView) {
        }

        @Override
        public void onAppLeaving(POBBannerView pobBannerView) {
            reportOnce();
        }

        @Override
        public void onAdReceived(POBBannerView pobBannerView) {
            // Loaded is reported first; reading the creative id is best effort, and any exception
            // leaves the old creativeId in place.
            notifyLoaded();
            try {
                creativeId = pobBannerView.getBid().getCreativeId();
            } catch (Exception e) {
            }
        }
    };

    public POBBidEventListener bidListener = new POBBidEventListener() {
        @Override
        public void onBidReceived(POBBidEvent bidEvent, POBBid bid) {
            // The bid price becomes both the stored price and the price reported with the ad id.
            price = bid.getPrice();
            onLoadedWithPrice(getAdId(), price);
        }

        @Override
        public void onBidFailed(POBBidEvent bidEvent, POBError error) {
            onLoadedWithId(getAdId());
            logWithTag(POBBannerView.class.getSimpleName(), error.getErrorCode(), error.getErrorMessage());
        }
    };

    @Override
    public boolean isReady2() {
        // Ready needs a view, a bid that has not expired, and the ready flag all at once.
        return !(bannerView == null || bannerView.getBid() == null || bannerView.getBid().isExpired()) && ready;
    }

    @Override
    public void notifyNotified() {
        // Ignored while a load is pending. Otherwise readiness is cleared and the view is told it
        // lost the client-side auction.
        if (pending)
            return;
        ready = false;
        if (bannerView != null) {
            bannerView.proceedOnError(POBBidEvent.BidEventError.CLIENT_SIDE_AUCTION_LOSS,
                    POBBidEvent.BidEventError.CLIENT_SIDE_AUCTION_LOSS.getErrorMessage());
        }
    }

    @Override
    public void release() {
        if (bannerView != null) {
            bannerView.destroy();
        }
        super.release();
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback callback) {
        if (!tryLoad(adInfo, callback) && activity != null) {
            if (bannerView != null) {
                // After a bid, the view continues to render the ad; if it refuses, or no view
                // exists, failure is reported.
                if (!bannerView.proceedToLoadAd()) {
                    notifyFailed();
                }
            } else {
                notifyFailed();
            }
        }
    }

    @Override
    public void load2(AdInfoData adInfo, AdLoadListener2 listener) {
        if (pending || adInfo == null || TextUtils.isEmpty(adInfo.getAdId())) {
            listener.onFinished(this);
            return;
        }
        if (isValid()) {
            listener.onLoaded(this);
            return;
        }
        startPending();
        this.listener = listener;
        this.adInfo = adInfo;
        ready = false;

        if (bannerContainer == null) {
            // The container is sized from the banner dimension resources, starts hidden, and is
            // added to bannerLayout only on the first load.
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams((int) activity.getResources().getDimension(R.dimen.banner_size_width),
                    (int) activity.getResources().getDimension(R.dimen.banner_size_height));
            bannerContainer = new RelativeLayout(activity);
            bannerContainer.setLayoutParams(rlp);
            bannerContainer.setVisibility(View.GONE);
            bannerLayout.addView(bannerContainer);
        }

        if (bannerView != null) {
            // The previous view is destroyed before its replacement, so only one banner view
            // exists per adapter.
            bannerView.destroy();
            bannerView = null;
        }

        // account id, profile id, ad tag id
        String[] array = splitByDollar(3, adInfo.getAdId());
        String accountId = array[0];
        // The profile id stays -1 when the middle part is not an integer: "acc$12$tag" gives 12,
        // "acc$x$tag" gives -1.
        int profileId = -1;
        try {
            profileId = Integer.valueOf(array[1]);
        } catch (Exception e) {

        }
        String adTagId = array[2];

        bannerView = new POBBannerView(activity);
        bannerContainer.removeAllViews();
        bannerContainer.addView(bannerView);

        // The cast works because the view was just added to a RelativeLayout; the rule centers it
        // horizontally.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        bannerView.init(accountId, profileId, adTagId, POBAdSize.BANNER_SIZE_320x50);
        bannerView.setBidEventListener(bidListener);
        bannerView.setListener(bannerListener);
        // Auto refresh is paused so the view does not reload on its own.
        bannerView.pauseAutoRefresh();

        bannerView.loadAd();
    }

    @Override
    public void onShowStart(Object[] args) {
        super.onShowStart(args);
        runOnUiThread(new Runnable() {
            public void run() {
                // The first argument is converted to a string to give the position, which defaults
                // to "none" when no argument is passed.
                String position = "none";
                if (args != null && args.length > 0) {
                    position = String.valueOf(args[0]);
                }
                applyAlignment(activity, bannerContainer, position);
            }
        });
    }
}
