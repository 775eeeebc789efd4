/*
 * Request progress states, each carrying a fixed integer code from 1 to 3.
 */
package ktor.membership;

public enum RequestStatus {
  IN_PROGRESS(1),
  SHOULD_RETRY(2),
  SHOULD_NOT_RETRY(3);

  private final int code;

  RequestStatus(int code) {
    this.code = code;
  }

  public final int getCode() {
    return this.code;
  }
}
