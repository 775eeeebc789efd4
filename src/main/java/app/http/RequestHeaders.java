/*
 * Contract extending d0_2 whose DEFAULTS constant is the Defaults singleton; its getHeaders
 * returns DefaultHeaders.INSTANCE, captured once when Defaults is initialized.
 */
package app.http;

public interface RequestHeaders extends io.ktor.util.d0_2 {
  RequestHeaders.Defaults DEFAULTS = RequestHeaders.Defaults.INSTANCE;

  public static final class Defaults {
    static final RequestHeaders.Defaults INSTANCE = new RequestHeaders.Defaults();
    private static final RequestHeaders headers;

    private Defaults() {
    }

    public final RequestHeaders getHeaders() {
      return headers;
    }

    static {
      headers = DefaultHeaders.INSTANCE;
    }
  }
}
