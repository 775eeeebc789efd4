@file:JvmName("DateExtensions")

package com.pridetix.geocaching.intro.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

private const val ISO_UTC = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
private const val UTC_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss"

// Forms the API and the database write UTC times in, fullest first.
private val utcPatterns = listOf("yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ss.SSS", UTC_DATE_TIME)

private fun utcFormat(pattern: String) = SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

/** Reads a UTC date time; null when the text has none of the known forms. */
fun String.parseUtcDateTime(): Date? {
    for (pattern in utcPatterns) {
        try {
            return utcFormat(pattern).parse(this)
        } catch (e: ParseException) {
            // try the next form
        }
    }
    return null
}

/**
 * Epoch milliseconds of a timestamp given either as epoch milliseconds in text form or as a UTC date
 * time; 0 when the text is neither.
 */
fun String.parseTimestamp(): Long = toLongOrNull() ?: parseUtcDateTime()?.time ?: 0L

/**
 * True when the text is a timestamp (epoch milliseconds or a UTC date time, as [parseTimestamp]
 * reads) that lies before now; null or unreadable text gives false.
 */
fun String?.isValidPastTimestamp(): Boolean {
    val time = this?.let { it.toLongOrNull() ?: it.parseUtcDateTime()?.time } ?: return false
    return time < System.currentTimeMillis()
}

fun Date.formatIsoUtc(): String = utcFormat(ISO_UTC).format(this)

fun Date.toUTCString(): String = utcFormat(ISO_UTC).format(this)

fun Date.formatUtcDateTime(): String = utcFormat(UTC_DATE_TIME).format(this)

/** The date as its compact digits, year, month and day (20240131). */
fun Date.formatCompactDate(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(this)

/** The four-digit year, in the default time zone like [formatCompactDate]; e.g. 2024. */
fun Date.formatYear(): String = SimpleDateFormat("yyyy", Locale.US).format(this)

/** A work delay of this many minutes, as the (delay, unit) pair WorkManager takes. */
fun Long.toMinutes(): Pair<Long, TimeUnit> = this to TimeUnit.MINUTES
