// Stand-in for the AppLovin SDK views (com.applovin.adview), served only as an AAR: plain working code with the
// members the app calls. Loads go through AppLovinAdService (empty zone id: no-fill 204); shows answer displayed,
// then hidden (rewarded: video ended and the reward before hidden).
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public interface AppLovinInterstitialAdDialog {
    void setAdDisplayListener(AppLovinAdDisplayListener listener);

    void setAdClickListener(AppLovinAdClickListener listener);

    void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener);

    void showAndRender(AppLovinAd ad);
}
