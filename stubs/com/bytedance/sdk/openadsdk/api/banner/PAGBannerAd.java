// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd): the banner view is a real
// (empty) view; the first time it is shown on screen the banner answers onAdShowed.
package com.bytedance.sdk.openadsdk.api.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.PAGAds;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public class PAGBannerAd extends PAGAds {
    private final BannerView view;
    private PAGBannerAdInteractionListener listener;
    private boolean showed;

    PAGBannerAd(Context context) {
        view = new BannerView(context);
    }

    /**
     * Unlike the Pangle SDK, which asks its servers for an ad, this load never uses the network:
     * an empty slot id fails with 20001 and any other slot loads.
     */
    public static void loadAd(final String slotId, PAGBannerRequest request, final PAGBannerAdLoadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slotId)) {
                    listener.onError(NO_FILL, "No fill");
                } else {
                    listener.onAdLoaded(new PAGBannerAd(PAGSdk.appContext));
                }
            }
        });
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        this.listener = listener;
        view.reportShownIfVisible();
    }

    public View getBannerView() {
        return view;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    class BannerView extends FrameLayout {
        BannerView(Context context) {
            super(context);
        }

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            super.onVisibilityChanged(changedView, visibility);
            reportShownIfVisible();
        }

        void reportShownIfVisible() {
            if (!showed && !destroyed && listener != null && isShown()) {
                showed = true;
                listener.onAdShowed();
            }
        }
    }
}
