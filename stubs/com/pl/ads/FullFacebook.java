// Stand-in for the full-screen native ad helper library (com.pl.ads.FullFacebook): loads a Meta native ad from a
// bid payload (through the com.facebook.ads stand-in) and "shows" it full screen: the show answers closed on the
// main looper.
package com.pl.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.pl.ads.view.DIYadsListener;

public class FullFacebook {
    private final NativeAd nativeAd;
    private final DIYadsListener listener;
    private boolean loaded;

    public FullFacebook(Activity activity, String placementId, DIYadsListener listener) {
        this.nativeAd = new NativeAd(activity, placementId);
        this.listener = listener;
    }

    public void loadAdFromBid(String payload) {
        NativeAdBase.NativeAdLoadConfigBuilder builder = nativeAd.buildLoadAdConfig();
        builder.withBid(payload).withAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                loaded = false;
                listener.onAdError();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                loaded = true;
                listener.onAdsLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                listener.onAdClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd(builder.build());
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Nothing is displayed and every argument is ignored: the stub destroys the native ad and
     * reports closed on the main looper, where the library shows the ad full screen.
     */
    public void showAds(Activity activity, String key, int closeSeconds, int clickArea, boolean cover) {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                nativeAd.destroy();
                listener.onAdClosed();
            }
        });
    }
}
