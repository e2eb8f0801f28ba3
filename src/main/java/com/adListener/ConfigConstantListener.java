package com.adListener;

/**
 * Told when the ad config's constants have arrived.
 */
public interface ConfigConstantListener {
    void onConfigConstantReceived();
}
