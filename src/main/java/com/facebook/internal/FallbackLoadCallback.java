package com.facebook.internal;

/**
 * Result of a fallback helper's load(price, callback).
 */
public interface FallbackLoadCallback {
    void onSuccess();

    void onFailure();
}
