/*
 * Loads a 320x50 PAGBannerAd and places its view inside a FrameLayout that is added to
 * bannerLayout once. onLoad reads the slot id from element 1 of the dollar-split ad id and creates
 * the hidden container on the first call. It then requests the ad; loadListener swaps the new
 * banner into the container on the UI thread and destroys any earlier banner. onShowStart
 * positions the container with applyAlignment, using the first parameter as a gravity string. hide
 * sets the container GONE, and release empties it and destroys the banner.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.calbetor.lib.base.Tools;

public class PangleBannerAdapter extends BaseBannerAdapter {

    /**
     * Created on the first onLoad and then reused; it holds at most one banner view, because each
     * successful load first removes all views.
     */
    public FrameLayout bannerContainer;
    public String slotId;
    private PAGBannerAd bannerAd;
    public PAGBannerAdLoadListener loadListener = new PAGBannerAdLoadListener() {
        @Override
        public void onAdLoaded(PAGBannerAd ad) {
            // logError is used here on the success path as well.
            logError("onAdLoaded:");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null ad counts as a failed load.
                    if(ad != null) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER;
                        ad.setAdInteractionListener(interactionListener);
                        ad.getBannerView().setLayoutParams(layoutParams);
                        bannerContainer.removeAllViews();
                        // The old banner is destroyed only when a different instance arrives, so
                        // receiving the same instance again does not destroy the one on screen.
                        if(bannerAd != null && bannerAd != ad){
                            bannerAd.destroy();
                        }
                        bannerAd = ad;
                        bannerContainer.addView(ad.getBannerView());
                        notifyLoaded();
                    }else{
                        notifyFailed();
                    }
                }
            });
        }

        @Override
        public void onError(int i, String s) {
            logError("onError:"+i+",s="+s);
            // Error 20001 sets adInfo.valid to true before failing; other codes leave it
            // unchanged.
            if(20001 == i){
                adInfo.valid = true;
            }
            logWithTag(PAGBannerAd.class.getSimpleName(), i, s);
            notifyFailed();
        }
    };

    public PAGBannerAdInteractionListener interactionListener = new PAGBannerAdInteractionListener() {
        @Override
        public void onAdShowed() {

        }

        @Override
        public void onAdClicked() {
            reportOnce();
        }

        @Override
        public void onAdDismissed() {

        }
    };

    public PangleBannerAdapter(Activity activity, RelativeLayout layout) {
        super(activity, layout);
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback cb) {
        if(tryLoad(adInfo, cb)){
            return;
        }
        if(activity == null || TextUtils.isEmpty(adInfo.getAdId())){
            return;
        }
        slotId = splitByDollar(2, this.adInfo.getAdId())[1];
        if(TextUtils.isEmpty(slotId)){
            notifyFailed();
            return;
        }
        if(bannerContainer == null){
            bannerContainer =  new FrameLayout(activity);
            // Width is the shorter window side and height keeps a 320:50 ratio. For example, a
            // 1080x2340 window gives 1080 wide and 50*1080/320 = 168 high, using integer division.
            int iWidth = Math.min(Tools.getWindowSize(activity).width, Tools.getWindowSize(activity).height);
            RelativeLayout.LayoutParams ljs = new RelativeLayout.LayoutParams(iWidth, 50 * iWidth /320);
            bannerContainer.setLayoutParams(ljs);
            // The container starts hidden; hide() sets it GONE again later.
            bannerContainer.setVisibility(View.GONE);
            bannerLayout.addView(bannerContainer);
        }
        // An exception thrown synchronously by the request counts as a failed load.
        try {
            PAGBannerRequest bannerRequest =  new PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50);
            PAGBannerAd.loadAd(slotId, bannerRequest, loadListener);
        }catch (Exception err){
            notifyFailed();
        }
    }

    @Override
    public void hide() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bannerContainer != null)
                    bannerContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onShowStart(Object[] params) {
        super.onShowStart(params);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without params the gravity string is "none". Otherwise params[0] goes through
                // String.valueOf, so a null element becomes "null".
                String strGravity = "none";
                if (null != params && params.length > 0) {
                    strGravity = String.valueOf(params[0]);
                }
                applyAlignment(activity, bannerContainer, strGravity);
            }
        });
    }

    @Override
    public void release() {
        super.release();
        // The container stays attached to bannerLayout but is emptied, so the next onLoad reuses
        // it.
        if(bannerContainer != null){
            bannerContainer.removeAllViews();
        }
        if(bannerAd != null){
            bannerAd.destroy();
            bannerAd = null;
        }
    }
}
