package com.facebook.internal;

/**
 * Result of one waterfall load (AbstractAdController.onLoad / tryLoad).
 */
public interface AdBidCallback {
    void onLoaded(AbstractAdController controller);

    void onFailed(AbstractAdController controller);
}
