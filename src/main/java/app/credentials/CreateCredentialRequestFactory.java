/*
 * Exposes the Android CreateCredentialRequest.Builder constructor as a static method that passes
 * the type and both bundles through unchanged.
 */
package app.credentials;

import android.credentials.CreateCredentialRequest;
import android.os.Bundle;

public final class CreateCredentialRequestFactory {
    public static CreateCredentialRequest.Builder create(String type, Bundle credentialData, Bundle candidateQueryData) {
        return new CreateCredentialRequest.Builder(type, credentialData, candidateQueryData);
    }
}
