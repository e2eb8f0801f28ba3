// Stand-in for the AppLovin SDK views (com.applovin.adview), served only as an AAR: plain working code with the
// members the app calls. Loads go through AppLovinAdService (empty zone id: no-fill 204); shows answer displayed,
// then hidden (rewarded: video ended and the reward before hidden).
package com.applovin.adview;

public enum AppLovinAdViewDisplayErrorCode {
    UNSPECIFIED
}
