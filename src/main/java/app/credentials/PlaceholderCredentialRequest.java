package app.credentials;

public final class PlaceholderCredentialRequest extends androidx.credentials.f_2 {
    /**
     * Protected, so only subclasses or this package can construct it. It passes null, false and
     * zero to every superclass argument.
     */
    protected PlaceholderCredentialRequest() {
        super(null, null, null, false, false, null, 0);
    }
}
