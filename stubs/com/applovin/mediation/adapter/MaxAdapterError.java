// Stand-in for the AppLovin MAX adapter API (com.applovin.mediation.adapter*), served only as an AAR: the members the
// custom-network adapter (RaftingMediationAdapter) and the host example call. MAX itself is not here: a host creates
// the adapter, hands it these parameters and listeners, and reads the callbacks.
package com.applovin.mediation.adapter;

import com.applovin.mediation.MaxErrorCode;

public class MaxAdapterError {
    public static final MaxAdapterError UNSPECIFIED = new MaxAdapterError(-1, "Unspecified error");
    public static final MaxAdapterError BAD_REQUEST = new MaxAdapterError(-2, "Bad request");
    public static final MaxAdapterError INVALID_CONFIGURATION = new MaxAdapterError(-3, "Invalid configuration");
    public static final MaxAdapterError NO_FILL = new MaxAdapterError(MaxErrorCode.NO_FILL, "No fill");
    public static final MaxAdapterError SERVER_ERROR = new MaxAdapterError(-4, "Server error");
    public static final MaxAdapterError SIGNAL_COLLECTION_TIMEOUT = new MaxAdapterError(-5, "Signal collection timeout");
    public static final MaxAdapterError INTERNAL_ERROR = new MaxAdapterError(-6, "Internal error");
    public static final MaxAdapterError NO_CONNECTION = new MaxAdapterError(-7, "No connection");
    public static final MaxAdapterError NOT_INITIALIZED = new MaxAdapterError(-8, "Not initialized");
    public static final MaxAdapterError AD_NOT_READY = new MaxAdapterError(MaxErrorCode.AD_NOT_READY, "Ad not ready");

    private final int errorCode;
    private final String errorMessage;
    private final int thirdPartyErrorCode;
    private final String thirdPartyErrorMessage;

    private MaxAdapterError(int errorCode, String errorMessage) {
        this(errorCode, errorMessage, 0, null);
    }

    public MaxAdapterError(int errorCode, String errorMessage, int thirdPartyErrorCode, String thirdPartyErrorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.thirdPartyErrorCode = thirdPartyErrorCode;
        this.thirdPartyErrorMessage = thirdPartyErrorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getThirdPartyErrorCode() {
        return thirdPartyErrorCode;
    }

    @Override
    public String toString() {
        return "MaxAdapterError{" + errorCode + " " + errorMessage + ", third party " + thirdPartyErrorCode
                + (thirdPartyErrorMessage != null ? " " + thirdPartyErrorMessage : "") + "}";
    }
}
