// Stand-in for the AppLovin SDK views (com.applovin.adview), served only as an AAR: plain working code with the
// members the app calls. Loads go through AppLovinAdService (empty zone id: no-fill 204); shows answer displayed,
// then hidden (rewarded: video ended and the reward before hidden).
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;

public interface AppLovinAdViewEventListener {
    void adOpenedFullscreen(AppLovinAd ad, AppLovinAdView adView);

    void adClosedFullscreen(AppLovinAd ad, AppLovinAdView adView);

    void adLeftApplication(AppLovinAd ad, AppLovinAdView adView);

    void adFailedToDisplay(AppLovinAd ad, AppLovinAdView adView, AppLovinAdViewDisplayErrorCode code);
}
