// Stand-in for Chartboost's show error.
package com.chartboost.sdk.events;

public class ShowError {
    public enum Code {
        INTERNAL(0), NO_CACHED_AD(6);

        private final int errorCode;

        Code(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    private final Code code;

    public ShowError(Code code) {
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
