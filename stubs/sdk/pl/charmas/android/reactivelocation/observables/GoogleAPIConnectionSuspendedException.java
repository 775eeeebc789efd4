// Stands in for pl.charmas.android.reactivelocation.observables.GoogleAPIConnectionSuspendedException
// (android-reactive-location): a suspended connection to Play services, with the suspension cause.
package pl.charmas.android.reactivelocation.observables;

public class GoogleAPIConnectionSuspendedException extends RuntimeException {
    private final int cause;

    public GoogleAPIConnectionSuspendedException(int cause) {
        this.cause = cause;
    }

    public int getErrorCause() {
        return cause;
    }
}
