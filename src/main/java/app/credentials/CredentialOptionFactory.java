/*
 * Exposes the Android CredentialOption.Builder constructor as a static method that passes the type
 * and both bundles through unchanged.
 */
package app.credentials;

import android.credentials.CredentialOption;
import android.os.Bundle;

public final class CredentialOptionFactory {
    public static CredentialOption.Builder create(String type, Bundle credentialRetrievalData, Bundle candidateQueryData) {
        return new CredentialOption.Builder(type, credentialRetrievalData, candidateQueryData);
    }
}
