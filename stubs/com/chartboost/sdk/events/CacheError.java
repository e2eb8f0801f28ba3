// Stand-in for Chartboost's cache error.
package com.chartboost.sdk.events;

public class CacheError {
    public enum Code {
        INTERNAL(0), NO_AD_FOUND(3), SESSION_NOT_STARTED(7);

        private final int errorCode;

        Code(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    private final Code code;

    public CacheError(Code code) {
        this.code = code;
    }

    public Code getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "CacheError: " + code.name();
    }
}
