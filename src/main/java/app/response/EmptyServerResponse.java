/*
 * Singleton standing for a successful server reply that carries no body.
 */
package app.response;

public final class EmptyServerResponse {
    public static final EmptyServerResponse INSTANCE = new EmptyServerResponse();

    private EmptyServerResponse() {
    }

    @Override
    public String toString() {
        return "Successful Empty Server Response";
    }
}
