/*
 * Converts a ZoneId, or an ID string, to a java.util.TimeZone.
 */
package j$.util;

import j$.time.ZoneId;

import java.util.TimeZone;

public class DesugarTimeZone {

  public static TimeZone getTimeZone(ZoneId zoneId) {
    String zoneName = zoneId.h();
    char paramFirst = zoneName.charAt(0);
    // Expand short offset IDs out to the longer GMT+XX format.
    if (paramFirst == '+' || paramFirst == '-') {
      zoneName = "GMT" + zoneName;
    } else if (paramFirst == 'Z' && zoneName.length() == 1) {
      zoneName = "UTC";
    }

    // Example: +05:30 arrives here as GMT+05:30 and a lone Z as UTC, while other names pass
    // through unchanged. TimeZone.getTimeZone falls back to GMT for any ID it does not recognise.
    return TimeZone.getTimeZone(zoneName);
  }

  public static TimeZone getTimeZone(String id) {
    return TimeZone.getTimeZone(id);
  }

}
