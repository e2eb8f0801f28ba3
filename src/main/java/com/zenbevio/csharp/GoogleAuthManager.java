/*
 * Runs Google sign-in through the AndroidX Credential Manager and reports the outcome to Unity's
 * "SDKMessenger" object as JSON with isLoginSuccess and idToken. init() must run first to store
 * the activity and context. googleLogin() creates the manager on first use, builds a Sign in with
 * Google request and sends the result to handleSignIn() or handleFailure(). Both of those, and the
 * cancel listener, end in noticUnity(). googleLogOut() clears the stored credential state only
 * when a manager already exists.
 */
package com.zenbevio.csharp;

import android.app.Activity;
import android.content.Context;
import android.os.CancellationSignal;
import android.util.Log;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAuthManager {

    /**
     * Created lazily by the first googleLogin(). Until then googleLogOut() does nothing.
     */
    private static CredentialManager credentialManager;
    private static final int GOOGLE_SING_IN = 90001;
    private static final Executor credentialExecutor = Executors.newSingleThreadExecutor();
    private static Activity mActivity;
    private static Context mContext;


    /**
     * Both references are used by googleLogin() without null checks, so this must run before any
     * login. The context builds the manager, and the activity supplies the string resource and
     * hosts the sign-in UI.
     */
    public static void init(Activity activity, Context context) {
        mActivity = activity;
        mContext = context;
    }

    public static void googleLogin() {


        if (credentialManager == null)
            credentialManager = CredentialManager.create(mContext);


        // The server client ID comes from resources. Google issues the returned ID token for this
        // ID, so the server that checks the token must use the same one.
        String serverId = mActivity.getResources().getString(R.string.google_web_server_id);

//        服务端的ID
        GetSignInWithGoogleOption signInWithGoogleOption = new GetSignInWithGoogleOption.Builder(serverId)
                .build();

        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(signInWithGoogleOption)
                .build();

        /**
         * When your app calls getCredential(), a Google sign-in bottom sheet appears, with the
         * available sign-in options based on the methods that the user is signed into the Android
         * device. If the user cancels the bottom sheet, don't re-launch the sign-in option.
         */
        CancellationSignal cancellationSignal = new CancellationSignal();
        // If this signal is cancelled, Unity receives a failure with an empty token.
        cancellationSignal.setOnCancelListener(() ->
                {
                    Log.i("google id","Preparing credentials with Google was cancelled.");
                    noticUnity(false, "");

                }
        );

        // All calls share one single-thread executor. Both callbacks run on that thread, not
        // the UI thread, and the Unity message is sent from there.
        credentialManager.getCredentialAsync(mActivity, request, cancellationSignal, credentialExecutor, new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
            @Override
            public void onResult(GetCredentialResponse getCredentialResponse) {
                handleSignIn(getCredentialResponse);
            }

            @Override
            public void onError(GetCredentialException e) {
                Log.e("google id", "Unexpected type of credential" + e);
                handleFailure(e);
            }
        });


    }

    /**
     * 处理登录结果，把 idToken 回传给 unity
     */
    public static void handleSignIn(GetCredentialResponse response) {
        // Only a CustomCredential of the Google ID token type is accepted. Any other credential, a
        // parse error or a JSON error sends Unity a failure with an empty token, so every path
        // sends Unity exactly one result.
        Credential credential = response.getCredential();
        Log.i("google", credential.getClass().toString());
        if (credential instanceof CustomCredential && GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
            try {

                // Parses the credential's data Bundle. Anything it throws is caught by the outer
                // catch and reported as a failure.
                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(((CustomCredential) credential).getData());

                String idToken = googleIdTokenCredential.getIdToken();
                String uuid = googleIdTokenCredential.getId();
                String name = googleIdTokenCredential.getDisplayName();
                Log.i("Google login Success", "Google User ID (sub - 一串数字): " + uuid);
                Log.i("Google login Success", "Display Name: " + name);
                Log.i("Google login Success", "Profile Picture URI: " + googleIdTokenCredential.getProfilePictureUri());
                Log.i("Google login Success", "ID Token received: " + (idToken != null && !idToken.isEmpty()));

                JSONObject loginInfo = new JSONObject();

                try {
                    loginInfo.put("email", uuid);
                    loginInfo.put("name", name);
                    loginInfo.put("idToken", idToken);

                    Log.i("Google login Info", "email: " + uuid + ", name: " + name);

                    noticUnity(true, idToken);
                } catch (JSONException e) {
                    Log.e("GoogleLog", "Error building login info JSON", e);
                    noticUnity(false, "");
                }


            } catch (Exception e) {
                Log.e("GoogleLog", "Error processing GoogleIdTokenCredential", e);
                noticUnity(false, "");
            }
        } else {
            noticUnity(false, "");
        }
    }


    /**
     * Callback to handle sign-in failure cases.
     *
     * @param e the exception related to the sign-in failure cases
     */
    private static void handleFailure(GetCredentialException e) {
        Log.e("google sign", "Error getting (or preparing) credential: " + e);
        noticUnity(false, "");
    }

    /**
     * 通知 unity 登录结果。
     * <p>
     * idToken 需由游戏侧传给服务端验证
     */
    private static void noticUnity(boolean isSuccess, String idToken) {
        // On success Unity receives {"isLoginSuccess":true,"idToken":"<token>"}, and on failure
        // idToken is "". The key order can vary because the map is a HashMap.
        Map<String, Object> data = new HashMap<>();
        data.put("isLoginSuccess", isSuccess);
        data.put("idToken", idToken);
        JSONObject obj = new JSONObject(data);
        String str = obj.toString();
        Log.i("google", "google loginComplete:isLoginSuccess:" + isSuccess);
        UnityPlayer.UnitySendMessage("SDKMessenger", "OnGoogleLoginComplete", str);
    }

    public static void googleLogOut() {

        // With no manager, no request is made and no callback runs. Either way, the result is only
        // logged and Unity is never told about a logout.
        if (credentialManager != null) {
            ClearCredentialStateRequest request = new ClearCredentialStateRequest();

            final CancellationSignal cancellationSignal = new CancellationSignal();
            cancellationSignal.setOnCancelListener(() ->
                    Log.e("GoogleLog", "Preparing credentials with Google was cancelled."));

            credentialManager.clearCredentialStateAsync(request, cancellationSignal, credentialExecutor, new CredentialManagerCallback<Void, ClearCredentialException>() {
                @Override
                public void onResult(Void unused) {
                    Log.e("GoogleLog", "google注销登录成功");
                }

                @Override
                public void onError(ClearCredentialException e) {
                    Log.e("GoogleLog", "注销出错" + e);
                }
            });
        }
    }


}
