// Stand-in for the Adjust SDK's configuration (com.adjust.sdk.AdjustConfig): keeps what is set on it.
package com.adjust.sdk;

import android.content.Context;

import java.util.List;

public class AdjustConfig {
    public final Context context;
    public final String appToken;
    public final String environment;
    public OnDeferredDeeplinkResponseListener deferredDeeplinkListener;
    public OnAttributionChangedListener attributionChangedListener;
    public String fbAppId;
    public List<String> urlStrategyDomains;
    public boolean sendInBackground;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setOnDeferredDeeplinkResponseListener(OnDeferredDeeplinkResponseListener listener) {
        deferredDeeplinkListener = listener;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        attributionChangedListener = listener;
    }

    public void setFbAppId(String fbAppId) {
        this.fbAppId = fbAppId;
    }

    /**
     * The useSubdomains and isDataResidency flags are dropped in this stub, while the Adjust SDK
     * keeps them to choose its endpoints.
     */
    public void setUrlStrategy(List<String> domains, boolean useSubdomains, boolean isDataResidency) {
        urlStrategyDomains = domains;
    }

    public void enableSendingInBackground() {
        sendInBackground = true;
    }
}
