/*
 * One-method callback: callers invoke onFinish with no arguments and get no result back.
 */
package com.facebook.internal;

public interface PolicyCallback {
    void onFinish();
}
