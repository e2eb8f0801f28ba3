// Stand-in for androidx.credentials.CredentialOption (AndroidX Credentials is served only as AARs): one kind of credential a request asks for.
package androidx.credentials;

public abstract class CredentialOption {
}
