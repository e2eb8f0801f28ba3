/*
 * Callback that hands two strings back to its caller in one call.
 */
package com.facebook.internal;

public interface AdCallback {
    void callBack(String s1, String s2);
}
