/*
 * Loads and shows a single fixed-size Bigo banner inside the shared banner layout. onLoad discards
 * any previous banner and requests a new one for the slot id taken from the ad id; on success the
 * banner is attached to the layout but hidden. onShowStart later aligns it, and hide hides it
 * again. Clicks are reported through reportOnce.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.calbetor.lib.base.Tools;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.AdSize;
import sg.bigo.ads.api.BannerAd;
import sg.bigo.ads.api.BannerAdLoader;
import sg.bigo.ads.api.BannerAdRequest;

public class BigoBannerAdapter extends BaseBannerAdapter {
    /**
     * Shared listener attached to each loaded banner; only clicks are acted on.
     */
    public AdInteractionListener adListener = new AdInteractionListener() {
        @Override
        public void onAdImpression() {

        }

        @Override
        public void onAdClicked() {
            reportOnce();
        }

        @Override
        public void onAdOpened() {

        }

        @Override
        public void onAdClosed() {

        }

        @Override
        public void onAdError(AdError error) {

        }
    };

    public BannerAd bannerAd;

    public BigoBannerAdapter(Activity activity, RelativeLayout bannerLayout) {
        super(activity, bannerLayout);
    }

    @Override
    public void onLoad(AdInfoData config, AdBidCallback callback) {
        // Stops when tryLoad returns true, the activity is missing or the ad id is empty; in these
        // cases no load is started.
        if (tryLoad(config, callback) || activity == null || TextUtils.isEmpty(config.getAdId()))
            return;
        // Removing the old view before destroying it keeps at most one banner view in the layout.
        if (bannerAd != null) {
            bannerLayout.removeView(bannerAd.adView());
            bannerAd.destroy();
            bannerAd = null;
        }
        // The slot id is the second element of the ad id split on dollar signs; an empty slot
        // fails at once.
        final String slotID = splitByDollar(2, adInfo.getAdId())[1];
        if (TextUtils.isEmpty(slotID)) {
            notifyFailed();
            return;
        }
        //创建 banner 广告请求
        final BannerAdRequest bannerAdRequest = new BannerAdRequest.Builder().withSlotId(slotID).withAdSizes(AdSize.BANNER).build();
        //创建 banner 加载器
        final BannerAdLoader bannerAdLoader = new BannerAdLoader.Builder().withAdLoadListener(new AdLoadListener() {
            @Override
            public void onError(AdError adError) {
                // Only error code 1004 marks the config valid before the failure is reported, and
                // every error still ends in notifyFailed.
                if (adError.getCode() == 1004) {
                    adInfo.valid = true;
                }

                notifyFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A banner may have arrived since onLoad started, so any existing one is cleared
                // again before the new one is attached.
                if (bannerAd != null) {
                    bannerLayout.removeView(bannerAd.adView());
                    bannerAd.destroy();
                    bannerAd = null;
                }
                bannerAd = (BannerAd) ad;
                // Sized 320x50 dp and placed bottom-centre, then added as GONE so it stays
                // invisible until shown.
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams((Tools.dp2px(activity, 320)),
                        (Tools.dp2px(activity, 50)));
                adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bannerAd.adView().setLayoutParams(adParams);
                bannerLayout.addView(bannerAd.adView());
                bannerAd.adView().setVisibility(View.GONE);
                //设置广告互动监听回调
                bannerAd.setAdInteractionListener(adListener);
                notifyLoaded();
                // creativeId is set after notifyLoaded, so code reacting to the load notification
                // still sees the previous value.
                creativeId = ad.getCreativeId();
            }
        }).build();
        //加载广告
        bannerAdLoader.loadAd(bannerAdRequest);
    }

    @Override
    public void onShowStart(final Object[] args) {
        super.onShowStart(args);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // args[0] selects the alignment and defaults to "none"; any exception, such as
                    // having no loaded banner, is reported as a failure.
                    String adSize = args != null && args.length > 0 ? String.valueOf(args[0]) : "none";
                    applyAlignment(activity, bannerAd.adView(), adSize);
                } catch (Exception e) {
                    notifyFailed();
                }
            }
        });
    }


    @Override
    public void release() {
        super.release();
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    @Override
    public void hide() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerAd == null || bannerAd.adView() == null) {
                    return;
                }
                bannerAd.adView().setVisibility(View.GONE);
            }
        });
    }
}
