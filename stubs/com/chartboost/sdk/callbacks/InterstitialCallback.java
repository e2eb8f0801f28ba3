// Stand-in for Chartboost's interstitial callback.
package com.chartboost.sdk.callbacks;

import com.chartboost.sdk.events.DismissEvent;

public interface InterstitialCallback extends AdCallback {
    void onAdDismiss(DismissEvent event);
}
