/*
 * Three states: ready, completed and failed, with no fields or behaviour.
 */
package com.facebook.internal;

public enum AdState {
    READY, COMPLETED, FAILED
}
