// Stand-in for the UID2 Android SDK (com.uid2), served only as an AAR: plain working code with the members the app
// calls. No UID2 server is asked: an identity is generated locally from the normalised e-mail (its SHA-256, Base64)
// and answered on the main looper; an e-mail without "@" answers an error.
package com.uid2.data;

public abstract class IdentityRequest {
    public abstract String getValue();

    public static final class Email extends IdentityRequest {
        private final String email;

        public Email(String email) {
            this.email = email;
        }

        @Override
        public String getValue() {
            return email;
        }
    }
}
