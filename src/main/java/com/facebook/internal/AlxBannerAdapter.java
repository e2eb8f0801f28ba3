/*
 * Loads banners from the Alx SDK through load2 and reports them through the base adapter's loaded
 * and failed paths. load2 starts a pending load, rebuilds the AlxBannerView with refresh and
 * closing turned off, sizes it and adds it hidden to bannerLayout; its listener records the price
 * or the unit id. onLoad fetches nothing itself and only replays the earlier result held in
 * loadType. onShowStart aligns the view and reports the bidding and charging URLs.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.calbetor.lib.base.Tools;
import com.rixengine.api.AlxBannerView;
import com.rixengine.api.AlxBannerViewAdListener;

public class AlxBannerAdapter extends BaseBannerAdapter {
    public AlxBannerView banner;

    public AlxBannerAdapter(Activity activity, RelativeLayout bannerLayout) {
        super(activity, bannerLayout);
    }

    @Override
    public void hide() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(banner != null) banner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reports only the ready flag, which load2 clears when it starts and notifyNotified clears
     * once no load is pending.
     */
    @Override
    public boolean isReady2() {
        return ready;
    }

    @Override
    public void onShowStart(Object[] args) {
        super.onShowStart(args);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    String align = args != null && args.length > 0 ? String.valueOf(args[0]) : "none";
                    applyAlignment(activity, banner, align);
                    // If banner is null, these calls throw and the catch below swallows the error,
                    // so nothing is reported.
                    banner.reportBiddingUrl();
                    banner.reportChargingUrl();
                }
                catch (Exception e) {}
            }
        });
    }

    @Override
    public void notifyNotified()
    {
        // While a load is pending, the state is kept. Otherwise the result is consumed, so a later
        // onLoad reports failure until loadType is set to 1 again.
        if(pending) return;
        ready = false;
        loadType = 0;
    }

    @Override
    public void onLoad(AdInfoData info, AdBidCallback callback)
    {
        if(tryLoad(info, callback)) return;
        if(activity == null || TextUtils.isEmpty(info.getAdId())) return;
        // loadType 1 marks a finished, successful load; any other value, including the 0 left by
        // notifyNotified, is reported as a failure.
        if(this.loadType == 1)
        {
            notifyLoaded();
        }
        else
        {
            notifyFailed();
        }
    }

    @Override
    public void release() {
        try
        {
            if(banner != null)
            {
                banner.destroy();
                banner = null;
            }
        }
        catch (Exception e) {}
        super.release();
    }

    @Override
    public void load2(AdInfoData info, AdLoadListener2 listener) {
        // A call while pending reports loaded at once without starting another load. An entry that
        // is already valid, or one with no ad id, only reports finished.
        if(pending) {
            listener.onLoaded(this);
            return;
        }
        if(isValid()) {
            listener.onFinished(this);
            return;
        }
        if(info == null || TextUtils.isEmpty(info.getAdId()))
        {
            listener.onFinished(this);
            return;
        }
        this.listener = listener;
        this.adInfo = info;
        startPending();
        ready = false;
        if(banner != null)
        {
            bannerLayout.removeView(banner);
            banner.destroy();
            banner = null;
        }
        // splitByDollar must give at least four parts from the ad id; the fourth is the unit id,
        // and a missing or empty unit id fails the load at once.
        String[] data = splitByDollar(4, info.getAdId());
        if(data == null || data.length < 4)
        {
            notifyFailed();
            return;
        }
        String unitId = data[3];
        if(TextUtils.isEmpty(unitId)) {
            notifyFailed();
            return;
        }
        banner = new AlxBannerView(this.activity);
        banner.setBannerRefresh(0);
        banner.setBannerCanClose(false);
        banner.loadAd(unitId, new AlxBannerViewAdListener() {
            @Override
            public void onAdLoaded() {
                // The banner's price goes through onLoadedWithPrice, and price is then copied from
                // adInfo.biddingPrice, so it reflects whatever that call stored there.
                onLoadedWithPrice(unitId, banner.getPrice());
                price = adInfo.biddingPrice;

                notifyLoaded();
            }

            @Override
            public void onAdError(int i, String s) {
                // On error the unit id is still passed on, without a price, and the error is
                // logged; notifyFailed is not called here.
                onLoadedWithId(unitId);
                logWithTag(AlxBannerView.class.getName(), i, s);
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdClicked() {
                reportOnce();
            }
        });
        // Fixed 320x50 dp size, converted to pixels by Tools.dp2px for the current activity.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(Tools.dp2px(activity,320.0F),
                        Tools.dp2px(activity,50.0F));
        banner.setLayoutParams(layoutParams);
        bannerLayout.addView(banner);
        banner.setVisibility(View.GONE);
    }
}
