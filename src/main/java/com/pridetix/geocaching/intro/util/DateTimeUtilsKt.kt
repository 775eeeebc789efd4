/*
 * Converts between ISO date-time strings, LocalDateTime values and display text. The display
 * formatters treat a LocalDateTime as UTC wall time and shift it to the device's default zone
 * before formatting with English month names. The two parsers both read ISO_DATE_TIME, but one
 * throws on bad input while the other returns null.
 */
@file:JvmName("DateTimeUtilsKt")

package com.pridetix.geocaching.intro.util

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

/**
 * Calculates the difference in days between two [LocalDateTime] instances.
 * @param currentDate The starting date.
 * @param futureDate The ending date.
 * @return The number of days between the two dates.
 */
fun daysBetween(currentDate: LocalDateTime, futureDate: LocalDateTime): Int {
    // ChronoUnit counts only whole days, so 1 day 23 hours gives 1. The result is negative when
    // futureDate is earlier.
    return ChronoUnit.DAYS.between(currentDate, futureDate).toInt()
}
fun LocalDateTime.isInFuture(): Boolean {
    return isAfter(LocalDateTime.now())
}

fun nowMillis() : Long = Instant.now().toEpochMilli()

fun LocalDateTime.formatLongDate(): String {
    // The shift can change the day, so midnight UTC on January 2 shows as "January 1, …" in a zone
    // behind UTC.
    return atZone(ZoneId.of("UTC"))
        .withZoneSameInstant(ZoneId.systemDefault())
        .format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US))
}

fun String.parseIsoDateTime() : LocalDateTime {
    return LocalDateTime.parse(this, DateTimeFormatter.ISO_DATE_TIME)
}

fun LocalDateTime.formatMonthDay(): String {
    return atZone(ZoneId.of("UTC"))
        .withZoneSameInstant(ZoneId.systemDefault())
        .format(DateTimeFormatter.ofPattern("MMMM d", Locale.US))
}

/**
 * Any parse failure becomes null. The zone given here applies only when the text carries no offset
 * or zone of its own.
 */
fun String.parseZonedDateTime(zoneId: ZoneId = ZoneId.of("UTC")): ZonedDateTime? {
    return try {
        ZonedDateTime.parse(
            this,
            DateTimeFormatter.ISO_DATE_TIME.withZone(zoneId)
        )
    } catch (e: Exception) {
        null
    }
}

/**
 * Unlike the formatters above, this one does no zone conversion and prints the stored wall-clock
 * date as is.
 */
fun LocalDateTime.formatIsoDate(): String {
    return format(DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US))
}
