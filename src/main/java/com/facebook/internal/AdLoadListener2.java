package com.facebook.internal;

/**
 * Result of the bidding phase (AbstractAdController.load2): onLoaded with a price, onFinished
 * without one.
 */
public interface AdLoadListener2 {
    void onLoaded(AbstractAdController controller);

    void onFinished(AbstractAdController controller);
}
