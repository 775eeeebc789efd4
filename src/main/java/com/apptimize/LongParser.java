/*
 * Converts a JSON string value to a Long with Long.valueOf, which throws NumberFormatException on
 * non-numeric text.
 */
package com.apptimize;

final class LongParser implements JsonValueParser<Long> {
  @Override
  public Long parse(final String value) {
    return Long.valueOf(value);
  }
}
