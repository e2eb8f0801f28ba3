// Stand-in for Chartboost's banner callback.
package com.chartboost.sdk.callbacks;

public interface BannerCallback extends AdCallback {
}
