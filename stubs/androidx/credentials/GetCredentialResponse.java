// Stand-in for androidx.credentials.GetCredentialResponse (AndroidX Credentials is served only as AARs): the credential a request returned.
package androidx.credentials;

public class GetCredentialResponse {
    private final Credential credential;

    public GetCredentialResponse(Credential credential) {
        this.credential = credential;
    }

    public Credential getCredential() {
        return credential;
    }
}
