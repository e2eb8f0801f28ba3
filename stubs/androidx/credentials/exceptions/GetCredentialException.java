// Stand-in for androidx.credentials.exceptions.GetCredentialException (AndroidX Credentials is served only as AARs): a failed credential request.
package androidx.credentials.exceptions;

public class GetCredentialException extends Exception {
    public GetCredentialException(String message) {
        super(message);
    }
}
