/*
 * Supplies a RequestHeaders value through its single method, getHeaders.
 */
package app.http;

public interface RequestHeadersProvider {
  RequestHeaders getHeaders();
}
