// Stand-in for the InMobi SDK (com.inmobi.ads.InMobiAdRequestStatus).
package com.inmobi.ads;

/**
 * Holds a code and message; StatusCode has only three of the SDK's codes.
 */
public class InMobiAdRequestStatus {
    public enum StatusCode {
        NO_ERROR, NO_FILL, SDK_NOT_INITIALIZED
    }

    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
