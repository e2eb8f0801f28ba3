package com.sdk.api;

/** An error inside the SDK, carrying one of the SDK's codes (see RaftingMediationAdapter for the list). */
public class InternalAdError {
    private final int errorCode;

    public InternalAdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
