/*
 * Supplies a HeadersBuilder through its single method, getHeaders.
 */
package app.http;

public interface HeadersProvider {
  HeadersBuilder getHeaders();
}
