/*
 * Derives a campaign's phase from its stored UTC boundary dates and a caller-supplied time, then
 * turns that phase into display text. buildDateRangeString calls getChronistic with the same now,
 * so both agree for a given instant.
 */
package com.pridetix.geocaching.intro.campaigns

import android.content.Context
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

/**
 * Produces text only in the Preview phase, formatting startDateUtc as full month name, day and
 * year in the device locale into begins_on_date. Every other phase returns an empty string.
 */
internal fun DigitalTreasureCampaignEntity.buildDateRangeString(
    context: Context,
    now: Long
): String {
    Timber.v("Building date range string with context: $context and time: $now")
    var dateString = ""
    val chronistic = getChronistic(now)

    val formatter = SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault())

    if (chronistic is CampaignChronistic.Preview) {
        val startString = formatter.format(startDateUtc)
        dateString = context.resources.getString(R.string.begins_on_date, startString)
    }
    Timber.v("Built date range: $dateString")
    return dateString
}

/**
 * Branches are checked in order, so the first match wins at shared edges. With pre-start 100 and
 * start 200, now = 200 gives Preview, not Active.
 */
internal fun DigitalTreasureCampaignEntity.getChronistic(now: Long): CampaignChronistic {
    Timber.v("getChronistic($now).")

    val nowDate = Date(now)
    val befDate = preStartDateUtc
    val strDate = startDateUtc
    val endDate = endDateUtc
    val graceDate = graceEndDateUtc
    val aftDate = postEndDateUtc


    Timber.v("Chronistic values: now: $nowDate, pre: $befDate, start: $strDate, end: $endDate, grace: $graceDate, post: $aftDate")

    val chronistic = when {
        befDate == null && nowDate < strDate -> {
            CampaignChronistic.Upcoming
        }
        befDate != null && nowDate < befDate -> {
            CampaignChronistic.Upcoming
        }
        befDate != null && nowDate >= befDate && nowDate <= strDate -> {
            CampaignChronistic.Preview
        }
        // A null endDateUtc leaves Active open-ended, and a null graceEndDateUtc likewise leaves
        // Grace open-ended once the end has passed.
        endDate == null && nowDate >= strDate -> {
            CampaignChronistic.Active
        }
        endDate != null && nowDate >= strDate && nowDate <= endDate -> {
            CampaignChronistic.Active
        }
        endDate != null && graceDate == null && nowDate >= endDate -> {
            CampaignChronistic.Grace
        }
        endDate != null && graceDate != null && nowDate >= endDate && nowDate <= graceDate -> {
            CampaignChronistic.Grace
        }
        graceDate != null && aftDate == null && nowDate >= endDate -> {
            CampaignChronistic.Ended
        }
        graceDate != null && aftDate != null && nowDate >= graceDate && nowDate <= aftDate -> {
            CampaignChronistic.Ended
        }
        else -> {
            // Reached by any instant that no branch matches, such as one after postEndDateUtc.
            CampaignChronistic.Upcoming
        }
    }

    Timber.v("Campaign chronistic acquired: $chronistic")

    return chronistic
}
