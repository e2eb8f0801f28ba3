// Stand-in for androidx.credentials.exceptions.ClearCredentialException (AndroidX Credentials is served only as AARs): a failed sign-out.
package androidx.credentials.exceptions;

public class ClearCredentialException extends Exception {
}
