// Stand-in for PubMatic OpenWrap's banner view: a real FrameLayout holding a plain creative view once loaded.
package com.pubmatic.sdk.openwrap.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBAdRequest;
import com.pubmatic.sdk.openwrap.core.POBBid;
import com.pubmatic.sdk.openwrap.core.POBBidEventListener;

public class POBBannerView extends FrameLayout implements POBAdRequest.Owner {

    public interface POBBannerViewListener {
        void onAdReceived(POBBannerView view);

        void onAdFailed(POBBannerView view, POBError error);

        void onAdOpened(POBBannerView view);

        void onAdClosed(POBBannerView view);

        void onAppLeaving(POBBannerView view);
    }

    private POBAdRequest request = new POBAdRequest(this, null, -1, null);
    private POBBannerViewListener listener;
    public POBAdSize[] sizes;
    public boolean autoRefreshPaused;

    public POBBannerView(Context context) {
        super(context);
    }

    public void init(String publisherId, int profileId, String adUnitId, POBAdSize... sizes) {
        request = new POBAdRequest(this, publisherId, profileId, adUnitId);
        this.sizes = sizes;
    }

    public void setListener(POBBannerViewListener listener) {
        this.listener = listener;
    }

    public void setBidEventListener(POBBidEventListener listener) {
        request.bidEventListener = listener;
    }

    /**
     * Only sets a public flag; this stub never refreshes, unlike the real banner's timed auto
     * refresh.
     */
    public void pauseAutoRefresh() {
        autoRefreshPaused = true;
    }

    public void loadAd() {
        request.loadAd();
    }

    public POBBid getBid() {
        return request.bid;
    }

    @Override
    public boolean proceedToLoadAd() {
        return request.proceedToLoadAd();
    }

    @Override
    public void proceedOnError(BidEventError error, String message) {
        request.proceedOnError();
    }

    public void destroy() {
        request.destroy();
        removeAllViews();
    }

    /**
     * The creative is a plain green view rather than the bid's ad markup, which the real banner
     * renders; listeners hear of it the same way.
     */
    @Override
    public void onReceived() {
        removeAllViews();
        View creative = new View(getContext());
        creative.setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
        addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onAdReceived(this);
        }
    }

    @Override
    public void onFailed(POBError error) {
        if (listener != null) {
            listener.onAdFailed(this, error);
        }
    }
}
