package app.credentials;

public final class PlaceholderCredentialRequest extends androidx.credentials.CredentialOption {
    /**
     * Protected, so only subclasses or this package can construct it. It passes null and false to
     * every superclass argument.
     */
    protected PlaceholderCredentialRequest() {
        super(null, null, null, false, false, null);
    }
}
