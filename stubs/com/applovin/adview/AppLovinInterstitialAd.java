// Stand-in for the AppLovin SDK views (com.applovin.adview), served only as an AAR: plain working code with the
// members the app calls. Loads go through AppLovinAdService (empty zone id: no-fill 204); shows answer displayed,
// then hidden (rewarded: video ended and the reward before hidden).
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            private AppLovinAdDisplayListener displayListener;
            private AppLovinAdVideoPlaybackListener videoListener;

            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
                displayListener = listener;
            }

            @Override
            public void setAdClickListener(AppLovinAdClickListener listener) {
            }

            @Override
            public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
                videoListener = listener;
            }

            /** Displayed, video began and ended, then hidden, on the main looper. */
            @Override
            public void showAndRender(AppLovinAd ad) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (displayListener != null) {
                        displayListener.adDisplayed(ad);
                    }
                    if (videoListener != null) {
                        videoListener.videoPlaybackBegan(ad);
                        videoListener.videoPlaybackEnded(ad, 100, true);
                    }
                    if (displayListener != null) {
                        displayListener.adHidden(ad);
                    }
                });
            }
        };
    }
}
