// Stand-in for the UID2 Android SDK (com.uid2), served only as an AAR: plain working code with the members the app
// calls. No UID2 server is asked: an identity is generated locally from the normalised e-mail (its SHA-256, Base64)
// and answered on the main looper; an e-mail without "@" answers an error.
package com.uid2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.uid2.data.IdentityRequest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.function.Consumer;

public class UID2Manager {
    private static UID2Manager instance;

    private String advertisingToken;

    public static boolean isInitialized() {
        return instance != null;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new UID2Manager();
        }
    }

    public static UID2Manager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("UID2Manager.init must be called first");
        }
        return instance;
    }

    public String getAdvertisingToken() {
        return advertisingToken;
    }

    /** The callback runs on the main looper once the (empty) stored identity is loaded. */
    public void setOnInitialized(Runnable onInitialized) {
        if (onInitialized != null) {
            new Handler(Looper.getMainLooper()).post(onInitialized);
        }
    }

    public void generateIdentity(IdentityRequest request, String subscriptionId, String publicKey, Consumer<GenerateIdentityResult> onResult) {
        final String value = request.getValue() == null ? "" : request.getValue().trim().toLowerCase(Locale.ROOT);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!value.contains("@")) {
                onResult.accept(new GenerateIdentityResult.Error(new IllegalArgumentException("invalid email")));
                return;
            }
            try {
                byte[] hash = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
                advertisingToken = Base64.encodeToString(hash, Base64.NO_WRAP);
                onResult.accept(new GenerateIdentityResult.Success());
            } catch (Exception e) {
                onResult.accept(new GenerateIdentityResult.Error(e));
            }
        });
    }

    public abstract static class GenerateIdentityResult {
        public static final class Success extends GenerateIdentityResult {
        }

        public static final class Error extends GenerateIdentityResult {
            private final Exception ex;

            public Error(Exception ex) {
                this.ex = ex;
            }
        }
    }
}
