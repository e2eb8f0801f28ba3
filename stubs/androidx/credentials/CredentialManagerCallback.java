// Stand-in for androidx.credentials.CredentialManagerCallback (AndroidX Credentials is served only as AARs): the result or error of a call.
package androidx.credentials;

public interface CredentialManagerCallback<R, E extends Throwable> {
    void onResult(R result);

    void onError(E e);
}
