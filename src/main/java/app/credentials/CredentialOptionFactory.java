package app.credentials;

import android.credentials.CredentialOption;
import android.os.Bundle;

public final class CredentialOptionFactory {
    /**
     * Passes type and both bundles unchanged to the platform builder.
     */
    public static CredentialOption.Builder create(String type, Bundle data1, Bundle data2) {
        return new CredentialOption.Builder(type, data1, data2);
    }
}
