/*
 * Singleton marker; the private constructor leaves INSTANCE the only value, printing a fixed text.
 */
package app.geo.client;

public final class SuccessfulEmptyResponse {
    public static final SuccessfulEmptyResponse INSTANCE = new SuccessfulEmptyResponse();

    @Override
    public String toString() {
        return "Successful Empty Server Response";
    }

    private SuccessfulEmptyResponse() {}
}
