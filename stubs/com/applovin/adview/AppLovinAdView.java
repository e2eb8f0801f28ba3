// Stand-in for the AppLovin SDK views (com.applovin.adview), served only as an AAR: plain working code with the
// members the app calls. Loads go through AppLovinAdService (empty zone id: no-fill 204); shows answer displayed,
// then hidden (rewarded: video ended and the reward before hidden).
package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends FrameLayout {
    private final AppLovinSdk sdk;
    private final AppLovinAdSize adSize;
    private final String zoneId;
    private AppLovinAdLoadListener adLoadListener;
    private AppLovinAdViewEventListener adViewEventListener;

    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize adSize, String zoneId, Context context) {
        super(context);
        this.sdk = sdk;
        this.adSize = adSize;
        this.zoneId = zoneId;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        adLoadListener = listener;
    }

    public void setAdViewEventListener(AppLovinAdViewEventListener listener) {
        adViewEventListener = listener;
    }

    public void loadNextAd() {
        if (adLoadListener != null) {
            sdk.getAdService().loadNextAdForZoneId(zoneId, adLoadListener);
        }
    }

    public void destroy() {
        adLoadListener = null;
        adViewEventListener = null;
    }
}
