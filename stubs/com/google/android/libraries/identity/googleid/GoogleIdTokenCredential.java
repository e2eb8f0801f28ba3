// Stand-in for googleid's GoogleIdTokenCredential (served only as an AAR). issue() is the stand-in's
// sign-in: an unsigned JWT-shaped ID token whose audience is the server client id and whose subject is
// this process's stand-in account; createFrom reads it back from the credential data.
package com.google.android.libraries.identity.googleid;

import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import androidx.credentials.CustomCredential;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Keeps an ID token credential in a Bundle; issue makes an unsigned alg-none token with aud the
 * client id and sub a random per-process account, unlike real Google ID tokens, which are signed.
 * createFrom accepts any bundle holding a token.
 */
public class GoogleIdTokenCredential extends CustomCredential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    private static final String KEY_ID = "id";
    private static final String KEY_ID_TOKEN = "idToken";
    private static final String KEY_NAME = "displayName";
    private static final String ACCOUNT = UUID.randomUUID().toString();

    private GoogleIdTokenCredential(Bundle data) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data);
    }

    public static GoogleIdTokenCredential issue(String serverClientId) {
        try {
            JSONObject payload = new JSONObject()
                    .put("aud", serverClientId)
                    .put("sub", ACCOUNT)
                    .put("iat", System.currentTimeMillis() / 1000);
            String token = base64("{\"alg\":\"none\"}") + "." + base64(payload.toString()) + ".";
            Bundle data = new Bundle();
            data.putString(KEY_ID, ACCOUNT);
            data.putString(KEY_ID_TOKEN, token);
            data.putString(KEY_NAME, "Stand-in user");
            return new GoogleIdTokenCredential(data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public static GoogleIdTokenCredential createFrom(Bundle data) {
        if (data == null || data.getString(KEY_ID_TOKEN) == null) {
            throw new IllegalArgumentException("not a Google ID token credential");
        }
        return new GoogleIdTokenCredential(data);
    }

    public String getIdToken() {
        return getData().getString(KEY_ID_TOKEN);
    }

    public String getId() {
        return getData().getString(KEY_ID);
    }

    public String getDisplayName() {
        return getData().getString(KEY_NAME);
    }

    public Uri getProfilePictureUri() {
        return null;
    }
}
