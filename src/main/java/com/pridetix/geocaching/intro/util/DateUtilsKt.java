/*
 * Converts between java.util.Date values and UTC text, and reformats such text into a
 * month/day/year display form. convertToCalendarUTC chains toUTCString into toUTCDate, so the two
 * patterns must stay compatible. The writer appends a literal Z that the reader's pattern lacks,
 * and parsing still succeeds because DateFormat.parse(String) stops once the pattern is satisfied
 * and ignores trailing text. Parse errors escape unchecked through rethrowUnchecked.
 */
package com.pridetix.geocaching.intro.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;

public final class DateUtilsKt {
    /**
     * Round-trips the date through the seconds-precision string, so milliseconds are dropped: an
     * instant at 12:34:56.789 UTC comes back as 12:34:56.000 UTC. The returned Calendar carries
     * the device's default time zone, not UTC.
     */
    public static final Calendar convertToCalendarUTC(Date receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "$this$convertToCalendarUTC");
        Calendar calUTC = Calendar.getInstance();
        calUTC.setTime(toUTCDate(toUTCString(receiver)));
        return calUTC;
    }

    public static final String toUTCString(Date receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "$this$toUTCString");
        String logMessage = "Date before conversion: " + receiver;
        // Locale.US keeps the digits ASCII whatever the device locale, and the quoted Z is printed
        // as literal text, not as a zone offset.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utcString = df.format(receiver);
        logMessage = "Date after conversion: " + utcString;
        Intrinsics.checkExpressionValueIsNotNull(utcString, "str");
        return utcString;
    }

    public static final Date toUTCDate(String receiver) {
        try {
            Intrinsics.checkParameterIsNotNull(receiver, "$this$toUTCDate");
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Throws ParseException for text that does not begin with the full pattern, for
            // example a date with no time part.
            Date date = df.parse(receiver);
            Intrinsics.checkExpressionValueIsNotNull(date, "(SimpleDateFormat(\"yyyy-…(\"UTC\")\n    }.parse(this)");
            return date;
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    @SuppressLint({"SimpleDateFormat"})
    public static final String toMMddyyyFormat(String receiver,
                                               String timeZone) {
        try {
            Intrinsics.checkParameterIsNotNull(receiver, "$this$toMMddyyyFormat");
            Intrinsics.checkParameterIsNotNull(timeZone, "timeZone");
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            // The input is read as wall-clock time in timeZone, but the output formatter below
            // uses the device's default zone, so the printed day can be one off from the day in
            // the input text.
            dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
            Date parsedDate = dateFormat.parse(receiver);
            SimpleDateFormat output = new SimpleDateFormat("MM/dd/yyy");
            String formattedDate = output.format(parsedDate);
            Intrinsics.checkExpressionValueIsNotNull(formattedDate, "SimpleDateFormat(\"MM/dd/yyy\").format(userDate)");

            return formattedDate;
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    // Rethrows a checked exception (such as a ParseException) without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
