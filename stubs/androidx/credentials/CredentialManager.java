// Stand-in for androidx.credentials.CredentialManager (AndroidX Credentials is served only as AARs) with no
// account chooser: a request asking for Sign in with Google answers, on the given executor, a Google ID token
// credential built from the option's server client id; a request with no such option fails; a cancelled
// request answers nothing. Clearing the credential state succeeds.
package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.concurrent.Executor;

public class CredentialManager {
    private CredentialManager() {
    }

    public static CredentialManager create(Context context) {
        return new CredentialManager();
    }

    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                   Executor executor,
                                   CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        executor.execute(() -> {
            if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                return;
            }
            for (CredentialOption option : request.getCredentialOptions()) {
                if (option instanceof GetSignInWithGoogleOption) {
                    String serverClientId = ((GetSignInWithGoogleOption) option).getServerClientId();
                    callback.onResult(new GetCredentialResponse(GoogleIdTokenCredential.issue(serverClientId)));
                    return;
                }
            }
            callback.onError(new GetCredentialException("no credential available for the requested options"));
        });
    }

    public void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                          Executor executor,
                                          CredentialManagerCallback<Void, ClearCredentialException> callback) {
        executor.execute(() -> callback.onResult(null));
    }
}
