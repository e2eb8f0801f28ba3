// Stand-in for the IronSource error (code and message). The no-fill codes are the ones the app checks.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    public static final int INTERSTITIAL_NO_FILL = 1158;
    public static final int REWARDED_NO_FILL = 1058;
    public static final int SHOW_NOT_READY = 509;
    public static final int INIT_FAILED = 508;

    private final int code;
    private final String message;

    public IronSourceError(int code, String message) {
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
