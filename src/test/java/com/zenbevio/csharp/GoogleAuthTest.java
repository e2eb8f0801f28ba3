/*
 * Logs in to Google through GoogleAuthManager in a launched activity and reads the
 * OnGoogleLoginComplete message Unity receives. That message must carry a success flag and an ID
 * token whose audience is the app's google_web_server_id. Logging out and in again must produce a
 * second completion message.
 */
package com.zenbevio.csharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleAuthTest {
    @Test
    public void loginSendsTheIdTokenForTheServerIdAndLogoutClears() throws Exception {
        UnityPlayerActivity activity = UnityHost.launch(null).get();

        GoogleAuthManager.googleLogin();
        assertTrue(UnityHost.await(() -> UnityHost.lastMessage("OnGoogleLoginComplete") != null));
        JSONObject result = new JSONObject(UnityHost.lastMessage("OnGoogleLoginComplete"));
        assertTrue(result.getBoolean("isLoginSuccess"));
        // The payload is the second dot-separated part of the token, decoded as URL-safe Base64
        // into its JSON claims.
        String payload = result.getString("idToken").split("\\.")[1];
        JSONObject claims = new JSONObject(new String(Base64.decode(payload, Base64.URL_SAFE)));
        assertEquals(activity.getString(R.string.google_web_server_id), claims.getString("aud"));

        GoogleAuthManager.googleLogOut();
        GoogleAuthManager.googleLogin();
        assertTrue(UnityHost.await(() -> com.unity3d.player.UnityPlayer.messages.stream()
                .filter(m -> m.method.equals("OnGoogleLoginComplete")).count() == 2));
    }
}
