/*
 * Payment outcomes, each paired with a fixed integer code starting at 0.
 */
package ktor.membership;

public enum PaymentResult {
  OK(0),
  REJECTED_PARALLEL_REQUEST(1);

  private final int code;

  PaymentResult(int code) {
    this.code = code;
  }

  public final int getCode() {
    return this.code;
  }
}
