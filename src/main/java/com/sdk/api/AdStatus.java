package com.sdk.api;

/** Status of an ad reported to the server. */
public enum AdStatus {
    ABANDON
}
