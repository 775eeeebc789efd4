/*
 * A callback with one method for a result of type R and one for an error of type E.
 */
package app.credentials;

public interface ResultCallback2<R, E> {
    void onResult(R result);
    void onError(E error);
}
