// Stand-in for androidx.credentials.ClearCredentialStateRequest (AndroidX Credentials is served only as AARs): a sign-out request.
package androidx.credentials;

public class ClearCredentialStateRequest {
}
