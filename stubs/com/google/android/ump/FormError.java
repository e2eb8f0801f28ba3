// Stand-in for Google's User Messaging Platform (com.google.android.ump), served only as an AAR: plain working
// code with the members the app calls. No consent form exists here: an info update answers on the main looper that
// consent is not required (status NOT_REQUIRED), forms load and are dismissed at once without an error.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
