/*
 * Works out where a campaign stands relative to a given current date, and turns the time left into
 * values for a countdown banner. getDiffInMillis picks the interval to show: time to the start
 * during the pre-campaign, or time to the end once the campaign has started. calculateBannerValues
 * then passes that interval through calculateUnit, getTimeUnitQuantity and getUnitStringRes, and
 * adds a title from setStartsEnds, to build BannerValues. The functions share no state and only
 * compare the dates they are given.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure

import com.pridetix.geocaching.intro.R
import java.util.Date
import java.util.concurrent.TimeUnit

fun DigitalTreasureCampaign.isPreCampaignActive(
    previewDate: Date?,
    startDate: Date,
    current: Date
): Boolean {
    // a pre-campaign is active once the preview date has passed
    // while the start date is still ahead
    return (previewDate != null && previewDate.before(current) && startDate.after(current))
}

fun DigitalTreasureCampaign.getDiffInMillis(
    previewDate: Date?,
    start: Date,
    endDate: Date?,
    current: Date
): Long {
    // if the campaign hasn't started yet,
    // then countdown to the start date
    var diff = 0L
    // Outside both branches, for example before the preview date or with no preview date before
    // the start, the result stays 0.
    diff = if (isPreCampaignActive(
            previewDate,
            start,
            current
        ) && !isCampaignStarted(start, current)
    ) {
        start.time - current.time
    } else if (isCampaignStarted(start, current)) {
        // Example: an end 3 days ahead gives 259,200,000 ms, which is kept, while an end 10 days
        // ahead gives -1. An end that has already passed gives a negative difference that is
        // returned as is.
        diff = (endDate?.let { it.time - current.time } ?: 0L)
        // -1 when the end is more than a week away or unknown
        if (diff > TimeUnit.DAYS.toMillis(7) || endDate == null) {
            -1L
        } else diff
    } else diff
    return diff
}

fun DigitalTreasureCampaign.isCampaignStarted(startDate: Date, current: Date): Boolean {
    // A start equal to current counts as started, so at that exact instant the banner switches to
    // the end countdown.
    return (startDate.before(current) || startDate == current)
}

fun DigitalTreasureCampaign.isCampaignEnded(endDate: Date?, current: Date): Boolean {
    // The check includes the end instant itself, and a null end date never counts as ended.
    return (endDate != null && (endDate.before(current) || (endDate == current)))
}

/**
 * True only while current lies within start and end, both inclusive; any null date gives false.
 */
fun DigitalTreasureCampaign.isReadOnly(startDate: Date?, endDate: Date?, currentDate: Date): Boolean {
    return (endDate != null
            && startDate != null
            && ((startDate.before(currentDate) || (startDate == currentDate))
            && (endDate.after(currentDate) || endDate == currentDate)))
}

/**
 * NONE falls through to else and yields 0 rather than a plurals resource.
 */
fun DigitalTreasureCampaign.getUnitStringRes(timeDesignation: TimeDesignation): Int {
    return when (timeDesignation) {
        TimeDesignation.DAY, TimeDesignation.DAYS -> R.plurals.time_unit_day
        TimeDesignation.HOUR, TimeDesignation.HOURS -> R.plurals.time_unit_hour
        TimeDesignation.MINUTE, TimeDesignation.MINUTES -> R.plurals.time_unit_minute
        else -> 0
    }
}

fun DigitalTreasureCampaign.setStartsEnds(
    startDate: Date,
    current: Date
): Int {
    // The title reads "starts in" until the start instant and "ends in" from then on.
    return if (!isCampaignStarted(
            startDate,
            current
        )
    ) R.string.treasure_countdown_starts_in else R.string.treasure_countdown_ends_in
}

fun DigitalTreasureCampaign.calculateUnit(
    diffInMillis: Long
): TimeDesignation {
    val sixtySeconds = TimeUnit.SECONDS.toMillis(60L)
    // The ranges overlap, so the first match wins: exactly 60,000 ms is MINUTE, 2 h and 24 h are
    // HOURS and 48 h is DAYS. Negative values such as -1 and anything over 365 days give NONE.
    return when (diffInMillis) {
        in 0L..sixtySeconds -> TimeDesignation.MINUTE
        in TimeUnit.MINUTES.toMillis(1) until TimeUnit.MINUTES.toMillis(60) -> TimeDesignation.MINUTES
        in TimeUnit.HOURS.toMillis(1) until TimeUnit.HOURS.toMillis(2) -> TimeDesignation.HOUR
        in TimeUnit.HOURS.toMillis(1)..TimeUnit.HOURS.toMillis(24) -> TimeDesignation.HOURS
        in TimeUnit.HOURS.toMillis(24) until TimeUnit.HOURS.toMillis(48) -> TimeDesignation.DAY
        in TimeUnit.DAYS.toMillis(2)..TimeUnit.DAYS.toMillis(365) -> TimeDesignation.DAYS
        else -> TimeDesignation.NONE
    }
}

fun DigitalTreasureCampaign.getTimeUnitQuantity(
    diffInMillis: Long,
    timeDesignation: TimeDesignation
): Int {
    // Singular designations report 1, and plural ones truncate: 150 minutes (9,000,000 ms) is
    // HOURS and gives 2, and 3 days 20 hours gives 3.
    return when (timeDesignation) {
        TimeDesignation.NONE -> 0
        TimeDesignation.DAY, TimeDesignation.MINUTE, TimeDesignation.HOUR -> 1
        TimeDesignation.DAYS -> TimeUnit.MILLISECONDS.toDays(diffInMillis).toInt()
        TimeDesignation.HOURS -> TimeUnit.MILLISECONDS.toHours(diffInMillis).toInt()
        TimeDesignation.MINUTES -> TimeUnit.MILLISECONDS.toMinutes(diffInMillis).toInt()
    }
}

fun DigitalTreasureCampaign.calculateBannerValues(
    startDate: Date,
    currentDate: Date,
    diffInMillis: Long
): BannerValues {
    val title = setStartsEnds(
        startDate,
        currentDate
    )
    // The unit is computed once and shared by the quantity and resource lookups so they agree; a
    // diff of -1 gives NONE, with quantity 0 and unit 0.
    val timeDesignation = calculateUnit(diffInMillis)
    val quantity = getTimeUnitQuantity(diffInMillis, timeDesignation)
    val unit = getUnitStringRes(timeDesignation)
    return BannerValues(title, quantity, unit)
}
