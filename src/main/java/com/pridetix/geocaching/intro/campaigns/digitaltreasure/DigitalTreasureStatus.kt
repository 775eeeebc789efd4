/*
 * Turns campaign dates and a remaining duration into a countdown banner: a label resource, a
 * number and a plural resource. The date checks place the current time before the start, during
 * the campaign or after the end. countdownMillis picks which boundary to count toward.
 * buildCampaignState passes a millisecond value through timeDesignation, timeValue and
 * timeUnitPlural, which share one TimeDesignation.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure

import androidx.annotation.PluralsRes
import com.pridetix.geocaching.intro.R
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The designation is computed once so the number and plural describe the same unit; currentTime is
 * read as a remaining duration in milliseconds.
 */
fun TreasureConstants.buildCampaignState(
    startDate: Date,
    currentDate: Date,
    currentTime: Long
): BannerValues {
    val countdownLabel = countdownLabel(startDate, currentDate)
    val timeDesignation = timeDesignation(currentTime)
    val countdownValue = timeValue(currentTime, timeDesignation)
    val pluralId = timeUnitPlural(timeDesignation)
    return BannerValues(
        countdownLabel,
        countdownValue,
        pluralId
    )
}


fun TreasureConstants.countdownLabel(startDate: Date, current: Date) =
    when {
        // A start equal to current counts as started, so the label switches to ends-in at the
        // exact start instant.
        !isCampaignStarted(startDate, current) -> {
            R.string.treasure_countdown_starts_in
        }
        else -> {
            R.string.treasure_countdown_ends_in
        }
    }

@PluralsRes
fun TreasureConstants.timeUnitPlural(timeDesignation: TimeDesignation) =
    when (timeDesignation) {
        TimeDesignation.MINUTE,
        TimeDesignation.MINUTES -> R.plurals.time_unit_minute
        TimeDesignation.HOUR,
        TimeDesignation.HOURS -> R.plurals.time_unit_hour
        TimeDesignation.DAY,
        TimeDesignation.DAYS -> R.plurals.time_unit_day
        // NONE has no plural resource and maps to 0.
        TimeDesignation.NONE -> 0
    }

fun TreasureConstants.countdownMillis(
    previewDate: Date?,
    start: Date,
    endDate: Date?,
    current: Date
): Long {
    // Before the start, once a preview date has passed, count toward the start; a start 3 hours
    // away gives 10,800,000.
    return if (isPreCampaignActive(previewDate, start, current) && !isCampaignStarted(start, current)) {
        start.time - current.time
    } else if (isCampaignStarted(start, current)) {
        // no timer when there is no end date or the end is more than 7 days away
        val timeDiff = endDate?.let { it.time - current.time } ?: 0L
        // An end date already passed gives a negative difference, which is returned as is.
        if (timeDiff > TimeUnit.DAYS.toMillis(7) || endDate == null) {
            -1L
        } else {
            timeDiff
        }
    } else {
        // Covers the time before the preview date, or a null preview date.
        0L
    }
}

fun TreasureConstants.isCampaignEnded(endDate: Date?, current: Date) =
    (endDate?.before(current) ?: false || endDate == current).also {
        "isCampaignEnded is $it"
    }

fun TreasureConstants.isReadOnly(
    startDate: Date?,
    endDate: Date?,
    currentDate: Date
) = (endDate != null && startDate != null &&
        (startDate.before(currentDate) || startDate == currentDate) &&
        (endDate.after(currentDate) || endDate == currentDate)).also {
    "isReadOnly is $it"
}

fun TreasureConstants.isCampaignStarted(startDate: Date, current: Date) =
    (startDate.before(current) || startDate == current).also {
        "isCampaignStarted is $it"
    }

fun TreasureConstants.isPreCampaignActive(
    previewDate: Date?,
    startDate: Date,
    current: Date
) = (previewDate?.before(current) ?: false && startDate.after(current)).also {
    "isPreCampaignActive is $it"
}

fun TreasureConstants.timeDesignation(currentTimeMillis: Long): TimeDesignation {
    // Branches are tried in order, so overlaps go to the earlier one: 60,000 ms is MINUTE, 90
    // minutes is HOUR, exactly 24 hours is HOURS and 24 hours plus 1 ms is DAY. Negative values,
    // such as -1 from countdownMillis, fall to NONE.
    val designation = when (currentTimeMillis) {
        in 0..TimeUnit.SECONDS.toMillis(60) -> TimeDesignation.MINUTE

        in TimeUnit.MINUTES.toMillis(1) until TimeUnit.MINUTES.toMillis(60) -> TimeDesignation.MINUTES

        in TimeUnit.HOURS.toMillis(1) until TimeUnit.HOURS.toMillis(2) -> TimeDesignation.HOUR

        in TimeUnit.HOURS.toMillis(1)..TimeUnit.HOURS.toMillis(24) -> TimeDesignation.HOURS

        in TimeUnit.HOURS.toMillis(24) until TimeUnit.HOURS.toMillis(48) -> TimeDesignation.DAY

        in TimeUnit.DAYS.toMillis(2)..TimeUnit.DAYS.toMillis(365) -> TimeDesignation.DAYS

        else -> TimeDesignation.NONE
    }
    return designation
}

fun TreasureConstants.timeValue(currentTimeMillis: Long, timeDesignation: TimeDesignation): Int {
    return when (timeDesignation) {
        TimeDesignation.MINUTE,
        TimeDesignation.HOUR,
        TimeDesignation.DAY -> 1

        // Conversions truncate, so 59 minutes 59 seconds shows 59 and 2 days 23 hours shows 2
        // days.
        TimeDesignation.MINUTES -> TimeUnit.MILLISECONDS.toMinutes(currentTimeMillis).toInt()
        TimeDesignation.HOURS -> TimeUnit.MILLISECONDS.toHours(currentTimeMillis).toInt()
        TimeDesignation.DAYS -> TimeUnit.MILLISECONDS.toDays(currentTimeMillis).toInt()

        // NONE pairs 0 with the 0 plural id.
        TimeDesignation.NONE -> 0
    }
}
