// Stand-in for the AppLovin SDK (com.applovin.sdk / com.applovin.adview), served only as an AAR: plain working code
// with the members the app calls. Zone loads answer on the main looper: an empty zone id fails as no-fill (204), any
// other id loads. Shows answer displayed, then hidden (rewarded: the reward before hidden).
package com.applovin.sdk;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdkSettings {
    private boolean verboseLogging;
    private String userIdentifier;
    private final Map<String, String> extraParameters = new HashMap<>();

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public Map<String, String> getExtraParameters() {
        return extraParameters;
    }
}
