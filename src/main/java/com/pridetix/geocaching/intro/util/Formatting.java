/*
 * Static helpers that turn dates, distances and coordinates into display text, read and write
 * second-precision ISO UTC strings, add magnetic declination to bearings and decode Base64 images.
 * The methods keep no shared state: every date call builds its own formatter. A few delegate to
 * each other: formatMonthDayUtc to formatWithPatternUtc, formatDistanceWhole to formatDistance,
 * formatCoordinates to toDegreesMinutes. Most Context-taking methods return an empty string for a
 * null context.
 */
package com.pridetix.geocaching.intro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.GeomagneticField;
import android.location.Location;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.storage.UserSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Formatting {

	/**
	 * Formats a date for display in a human-readable text.
	 *
	 * @param date A non-null date.
	 * @param bestMatch A base set of letters which support the appropriate localization. i.e. "MMdd"
	 * @return The formatted date.
	 */
	public static String formatWithPattern(@NonNull final Date date, String bestMatch) {
		final SimpleDateFormat fmt;
		// The fallback skeleton still goes through getBestDateTimePattern, so the locale decides
		// field order and separators.
		if (bestMatch == null || bestMatch.isEmpty()) {
			bestMatch = "MM/dd/yyyy"; // fallback on US format
		}
		fmt = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), bestMatch), Locale.getDefault());
		return fmt.format(date);
	}

	/**
	 * Unlike formatWithPattern() this does NOT convert the date to the local timezone, and instead always formats assuming UTC.
	 */
	public static String formatWithPatternUtc(final Date date, final String bestMatch) {
		// Unlike formatWithPattern, a null or empty bestMatch gets no fallback here.
		final SimpleDateFormat fmt = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), bestMatch), Locale.getDefault());
		// An instant at 23:30 UTC prints that UTC day even on a device at UTC+2, where local
		// formatting would show the next day.
		fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
		return fmt.format(date);
	}

	public static String formatLocalDate(@Nullable final Context context, @Nullable final Date datetime) {
		// Only context is checked; datetime is passed on as is.
		if (context == null) {
			return "";
		}

		// Uses the user's short date format in the device time zone.
		return DateFormat.getDateFormat(context).format(datetime);
	}

	public static String formatUtcDate(@Nullable final Context context, @Nullable final Date datetime) {
		if (context == null) {
			return "";
		}

		final java.text.DateFormat format = DateFormat.getDateFormat(context);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(datetime);
	}

	public static String formatMonthDayUtc(final Date date) {
		// The "MMM d" skeleton gives an abbreviated month and day, such as "Mar 5" in English.
		return formatWithPatternUtc(date, "MMM d");
	}

	public static String formatRelativeTime(Date date) {
		long now = System.currentTimeMillis();
		long past = date.getTime();

		// A minimum resolution of one day means spans shorter than a day are never shown in
		// minutes or hours.
		return android.text.format.DateUtils.getRelativeTimeSpanString(past, now, android.text.format.DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
	}

	public static String formatDistance(final Context context, final double distance, final boolean trimmed) {
		if (context == null) {
			return "";
		} else {
			// distance in meters
			final String distanceStr;
			// The input is in meters; the user setting picks metric or imperial output.
			if (new UserSettings(context).usesMetricUnits()) {
				if (distance < 1000) {
					// Below 1 km, whole meters are shown: 742.6 becomes "743 m".
					return String.format(Locale.getDefault(), "%.0f m", distance);
                } else {
                    final double kms = distance / 1000;
                    // With trimmed set, 1,234,000 m (1234 km) shows the uppercased overflow text;
                    // untrimmed it shows "1234.0 km".
                    if (kms < 1000 || !trimmed) {
                        distanceStr = String.format(Locale.getDefault(), "%.1f km", kms);
                    } else {
                        distanceStr = context.getString(R.string.distance_overflow).toUpperCase(Locale.getDefault());
                    }
                }
            } else {
				final double feet = distance * 3.28084f;
				// 528 ft is a tenth of a mile, so miles start at 0.1 mi; 1000 m is about 3281 ft
				// and shows as "0.6 mi".
				if (feet < 528) {
					return String.format(Locale.getDefault(), "%.0f ft", feet);
                } else {
                    final double miles = feet / 5280;
                    if (miles < 1000 || !trimmed) {
                        distanceStr = String.format(Locale.getDefault(), "%.1f mi", miles);
                    } else {
                        distanceStr = context.getString(R.string.distance_overflow).toUpperCase(Locale.getDefault());
                    }
                }
            }
			return distanceStr;
		}
	}

	public static String formatDistanceWhole(Context ctx, int distance) {
		// Whole-meter distances are always trimmed.
		return formatDistance(ctx, (float) distance, true);
	}

	/**
	 * Parses a string of format yyyy-MM-ddTHH:mm:ss with an ignored millis and/or timezone
	 */
	public static Date parseIsoUtc(String date) throws ParseException{
		// strip off timezone/millis, and reformat with GMT-00:00 timezone
		String justDate = date.substring(0,19) + "GMT-00:00";
		// The input needs at least 19 characters or substring throws. Any offset after them is
		// discarded, so "...T10:00:00+02:00" is read as 10:00 UTC.
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.US);
		return format.parse(justDate);
	}

	public static String[] formatCoordinates(Context ctx, double latitude, double longitude) {
		final String[] out = new String[2];
		// Zero counts as not positive, so the equator and prime meridian take the index-2 and
		// index-3 headings.
		final boolean[] isPositive = {latitude > 0, longitude > 0};
		final double[] min = {latitude, longitude};

		// Headings are read at index i for positive values and i + 2 otherwise: 0 and 1 for
		// positive latitude and longitude, 2 and 3 for negative.
		final String[] headings = ctx.getResources().getStringArray(R.array.compass_headings_primary);

		for (int i = 0; i < 2; i++) {
			final Pair<Integer, Double> degMin = toDegreesMinutes(min[i]);
			String heading = headings[(isPositive[i] ? 0 : 2) + i];
			// Latitude 47.5 becomes "047° 30.000'" after the heading: three-digit degrees, minutes
			// padded to six characters.
			out[i] = String.format(Locale.getDefault(), "%s %03d° %06.3f'", heading, Math.abs(degMin.first), degMin.second);
		}

		return out;
	}

	public static Pair<Integer, Double> toDegreesMinutes(double min) {
		final boolean isNeg = min < 0;
		// The cast truncates toward zero: -12.25 gives -12 degrees and a -0.25 remainder, so 15.0
		// minutes.
		final int deg = (int) min;
		final double dif = min - (double) deg;
		// For -0.5 the degrees come back as 0, so the pair carries no sign; formatCoordinates
		// takes the sign from its own isPositive check.
		return new Pair<>((isNeg ? -1 : 1) * Math.abs(deg), Math.abs(dif * 60));
	}

	public static double toDecimalDegrees(int deg, double min) {
		// 47 degrees and 30 minutes give 47.5.
		return (double) deg + min / 60;
	}

	public static String formatIsoUtc(Date date) {
		final TimeZone utc = TimeZone.getTimeZone("UTC");

		// The literal 'Z' matches the UTC zone set below; milliseconds are dropped.
		final java.text.DateFormat pattern = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		pattern.setTimeZone(utc);

		return pattern.format(date);
	}

	public static String formatIsoLocalDate(Context context, String date) {
		String output = "";
		if (context == null || TextUtils.isEmpty(date)) {
			return output;
		}

		try {
			// parse reads only the leading match, so trailing millis or an offset are ignored;
			// unlike parseIsoUtc, the time is taken in the device zone.
			SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
			output = DateFormat.getDateFormat(context).format(isoFormat.parse(date));
		} catch (Exception e) {
			// Any parse or format failure is reported and leaves output as "".
			FirebaseCrashlytics.getInstance().recordException(e);
		}

		return output;
	}

	public static float adjustForDeclination(float baseDegrees, @Nullable Location location) {
		// A null location adds no declination, and the sum is not wrapped: 358 plus a 5-degree
		// declination gives 363.
		float declination = location != null ?
				new GeomagneticField((float) location.getLatitude(),
									 (float) location.getLongitude(),
									 (float) location.getAltitude(),
									 System.currentTimeMillis()).getDeclination()
				: 0f;

		return baseDegrees + declination;
	}

	public static Bitmap decodeBase64Bitmap(String imgStr) {
		byte[] imageBytes = Base64.decode(imgStr, Base64.DEFAULT);
		// decodeByteArray returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
	}

}
