// Stand-in for PubMatic OpenWrap's error (code 1002: no ads available, the code the app treats as no fill).
package com.pubmatic.sdk.common;

public class POBError {
    public static final int NO_ADS_AVAILABLE = 1002;
    public static final int INVALID_REQUEST = 1001;

    private final int code;
    private final String message;

    public POBError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
