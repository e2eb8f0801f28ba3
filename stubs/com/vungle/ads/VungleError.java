// Stand-in for the Vungle error (code and message).
package com.vungle.ads;

public class VungleError {
    public static final int NO_SERVE = 10001;
    public static final int INVALID_APP_ID = 2;
    public static final int AD_NOT_LOADED = 210;

    private final int code;
    private final String message;

    public VungleError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
