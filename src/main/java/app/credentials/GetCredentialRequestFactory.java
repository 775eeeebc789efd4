/*
 * Exposes the Android GetCredentialRequest.Builder constructor as a static method that passes the
 * bundle through.
 */
package app.credentials;

import android.credentials.GetCredentialRequest;
import android.os.Bundle;

public final class GetCredentialRequestFactory {
    public static GetCredentialRequest.Builder create(Bundle data) {
        return new GetCredentialRequest.Builder(data);
    }
}
