/*
 * Static display helpers. Most of them forward to FormatUtils; the coordinate formatting and
 * parsing are built on its split into degrees and minutes. A coordinate goes from decimal degrees
 * to a (degrees, minutes) pair with the sign on degrees, is printed with a heading chosen by sign
 * and axis, and comes back through parseCoordinate. That method rebuilds decimal degrees and takes
 * the sign from the caller's hemisphere flag. The Utc date helpers format in UTC, while formatDate
 * uses the device time zone.
 */
package com.pridetix.geocaching.intro.util;

import android.content.Context;
import android.location.Location;
import android.text.format.DateFormat;

import androidx.annotation.Nullable;

import com.pridetix.geocaching.intro.R;

import java.text.ParseException;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Date;
import java.util.Locale;

import kotlin.Pair;

/**
 * Unit, date and coordinate conversions for display; the work is done by {@link FormatUtils}.
 */
public final class ConversionUtils {

    /**
     * No instances; every member is static.
     */
    private ConversionUtils() { }

    public static String formatDistance(Context context, double meters, boolean trimmed) {
        return FormatUtils.formatDistance(context, meters, trimmed);
    }

    public static String formatDistance(Context context, float meters, boolean trimmed) {
        return FormatUtils.formatDistance(context, meters, trimmed);
    }

    /**
     * The int overload goes through formatDistanceWhole, which always trims, so 1000 km or more
     * shows the overflow text.
     */
    public static String formatDistance(Context context, int meters) {
        return FormatUtils.formatDistanceWhole(context, meters);
    }

    /** Latitude and longitude as two strings, e.g. {"N 047° 36.372'", "W 122° 19.884'"}. */
    public static String[] formatCompassCoordinates(Context context, double latitude, double longitude) {
        return FormatUtils.formatCoordinates(context, latitude, longitude);
    }

    /** Both parts on one line, e.g. "N 47° 36.372' W 122° 19.884'"; without a context the headings are N/E/S/W. */
    public static String formatCoordinates(@Nullable Context context, double latitude, double longitude) {
        return formatCoordinatePart(context, latitude, "lat") + " " + formatCoordinatePart(context, longitude, "lon");
    }

    /** One coordinate, kind "lat" or "lon", as heading, degrees and decimal minutes. */
    public static String formatCoordinatePart(@Nullable Context context, double value, String kind) {
        // Without a context the fallback letters follow the resource array's order: positive
        // latitude, positive longitude, negative latitude, negative longitude.
        String[] headings = context != null
                ? context.getResources().getStringArray(R.array.compass_headings_primary)
                : new String[]{"N", "E", "S", "W"};
        // Any kind other than "lat" is treated as longitude.
        int axis = "lat".equals(kind) ? 0 : 1;
        Pair<Integer, Double> degMin = splitDegreesMinutes(value);
        // The heading index is (value > 0 ? 0 : 2) + axis, so zero takes S or W. Degrees carry no
        // zero padding here, unlike the %03d in formatCompassCoordinates, e.g. 47.6062 gives "N
        // 47° 36.372'".
        return String.format(Locale.getDefault(), "%s %d° %06.3f'", headings[(value > 0 ? 0 : 2) + axis],
                Math.abs(degMin.getFirst()), degMin.getSecond());
    }

    /**
     * Rewraps FormatUtils' android.util.Pair as a kotlin.Pair without changing the values.
     */
    public static Pair<Integer, Double> splitDegreesMinutes(double degrees) {
        android.util.Pair<Integer, Double> degMin = FormatUtils.toDegreesMinutes(degrees);
        return new Pair<>(degMin.first, degMin.second);
    }

    /**
     * Computes degrees + minutes / 60. Minutes always add, so (-47, 30) gives -46.5;
     * parseCoordinate therefore passes positive degrees and applies the sign afterwards.
     */
    public static double combineDegreesMinutes(int degrees, double minutes) {
        return FormatUtils.toDecimalDegrees(degrees, minutes);
    }

    /**
     * Degrees and minutes as typed, with or without their ° and ' symbols; a field that does not
     * parse takes its value from fallback. The sign comes from positive (north or east) only.
     */
    public static double parseCoordinate(String degrees, String minutes, boolean positive, Pair<Integer, Double> fallback) {
        int deg;
        double min;
        try {
            // Math.abs drops any typed minus sign, e.g. "-47°" reads as 47.
            deg = Math.abs(Integer.parseInt(degrees.replace("°", "").trim()));
        } catch (NumberFormatException e) {
            deg = Math.abs(fallback.getFirst());
        }
        try {
            // A comma separator is accepted, e.g. "36,372'" gives 36.372. Minutes are not
            // range-checked, so 75 adds 1.25 degrees.
            min = Double.parseDouble(minutes.replace("'", "").trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            min = fallback.getSecond();
        }
        // For example, degrees "47", minutes "30" and positive false give -(47 + 0.5) = -47.5.
        return combineDegreesMinutes(deg, min) * (positive ? 1 : -1);
    }

    public static Date parseUtcDate(String date) throws ParseException {
        return FormatUtils.parseISO(date);
    }

    public static String formatIso8601Utc(Date date) {
        // The output has whole seconds and a literal Z; milliseconds are dropped.
        return FormatUtils.toISO(date);
    }

    public static String formatDate(Context context, Date date) {
        // Uses the device's short date format and time zone; a null context gives an empty string.
        return FormatUtils.formatDate(context, date);
    }

    public static String formatDateUtc(Context context, Date date) {
        // Same as formatDate but in UTC, so the shown day does not move with the device time zone.
        return FormatUtils.formatUtcDate(context, date);
    }

    public static String formatMonthDayUtc(Date date) {
        return FormatUtils.formatMonthDay(date);
    }

    public static String formatMonthDay(TemporalAccessor date) {
        // The "MMM d" skeleton is ordered for the default locale. The accessor must supply month
        // and day fields, as a LocalDate does.
        return DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMM d"), Locale.getDefault()).format(date);
    }

    public static String getRelativeTimeString(Date date) {
        return FormatUtils.formatRelativeTime(date);
    }

    public static float adjustForDeclination(float heading, @Nullable Location location) {
        // Adds the local magnetic declination, turning a magnetic heading into one relative to
        // true north; the sum is not wrapped into 0–360.
        return FormatUtils.adjustForDeclination(heading, location);
    }
}
