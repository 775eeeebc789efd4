/*
 * Builds a java.util.Date from an Instant, rethrowing an ArithmeticException from instant.n() as
 * IllegalArgumentException.
 */
package j$.util;

import j$.time.Instant;

import java.util.Date;

public class DesugarDate {

  public static Date from(Instant instant) {
    try {
      return new Date(instant.n());
    } catch (ArithmeticException e) {
      throw new IllegalArgumentException(e);
    }
  }

}
