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

fun Date.formatIsoUtc(): String = utcFormat(ISO_UTC).format(this)

fun Date.toUTCString(): String = utcFormat(ISO_UTC).format(this)

fun Date.formatUtcDateTime(): String = utcFormat(UTC_DATE_TIME).format(this)

/** A work delay of this many minutes, as the (delay, unit) pair WorkManager takes. */
fun Long.toMinutes(): Pair<Long, TimeUnit> = this to TimeUnit.MINUTES
