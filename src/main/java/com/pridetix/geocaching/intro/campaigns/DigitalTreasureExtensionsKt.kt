/*
 * Places a digital-treasure campaign in a Chronistic phase using its start date and its optional
 * preview, end, grace and post dates, and maps meta souvenirs to drawables and texts by award
 * level. buildDateRangeString relies on resolveChronistic and returns text only in the Preview
 * phase. The icon and text helpers return null or empty text for any level other than ANCIENT and
 * SOLAR_SYSTEM.
 */
package com.pridetix.geocaching.intro.campaigns

import android.content.Context
import androidx.annotation.DrawableRes
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignEntity
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.MetaSouvenirEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun DigitalTreasureCampaignEntity.buildDateRangeString(
    context: Context,
    time: Long
): String {
    val dateRangeString = when (this.resolveChronistic(time = time)) {
        is Chronistic.Inactive -> ""
        is Chronistic.Preview -> {
            // Formats the start date in the device's default locale as full month name, two-digit
            // day and four-digit year; every other phase gives an empty string.
            val sdf = SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault()).format(startDateUtc)
            context.resources.getString(R.string.begins_on_date, sdf)
        }

        is Chronistic.Active -> ""
        is Chronistic.Grace -> ""
        is Chronistic.Post -> ""
    }
    return dateRangeString
}

/**
 * Treats time as epoch milliseconds and compares it with the campaign dates; every bound is
 * inclusive.
 */
fun DigitalTreasureCampaignEntity.resolveChronistic(time: Long): Chronistic {

    fun isActive(now: Date, start: Date, end: Date?): Boolean {
        return when {
            // With no end date, the campaign stays Active from its start onward.
            end == null -> now >= start
            else -> now >= start && now <= end
        }
    }

    fun isGrace(now: Date, start: Date, end: Date?, grace: Date?): Boolean {
        return when {
            // Without an end date Grace cannot apply, because Active already covers every time
            // from start onward.
            end == null -> false
            grace == null -> now >= end
            else -> now in end..grace
        }
    }

    fun isPost(now: Date, end: Date?, grace: Date?, post: Date?): Boolean {
        return when {
            // Post needs a grace date, so a post date alone never produces Post.
            grace == null -> return false
            post == null -> now >= grace
            else -> now in grace..post
        }
    }

    val now = Date(time)
    val pre = preStartDateUtc
    val start = startDateUtc
    val end = endDateUtc
    val grace = graceEndDateUtc
    val post = postEndDateUtc

    // Branch order settles shared boundaries: exactly at start with a pre date gives Preview, not
    // Active; exactly at end gives Active, not Grace; exactly at grace gives Grace, not Post.
    val chronistic = when {
        pre == null && now < start -> Chronistic.Inactive
        pre != null && now < pre -> Chronistic.Inactive
        pre != null && now >= pre && now <= start -> Chronistic.Preview
        isActive(now, start, end) -> Chronistic.Active
        isGrace(now, start, end, grace) -> Chronistic.Grace
        isPost(now, end, grace, post) -> Chronistic.Post
        else -> Chronistic.Inactive
    }

    return chronistic
}

/**
 * @return the drawable resource id for the background of the souvenir modal/page
 */
@DrawableRes
fun MetaSouvenirEntity.getSouvenirHeaderBackground(): Int {
    // Every souvenir gets this background, whatever its level.
    return R.drawable.wow_ultimate_souvenir_header_background
}

@DrawableRes
fun MetaSouvenirEntity.getSouvenirIconRes(): Int? {

    // Any level other than these two yields null.
    val iconRes = when (awardedOnLevelComplete) {
        WOWLevelStaticData.ANCIENT.level -> R.drawable.wow_campaign_meta_souvenir
        WOWLevelStaticData.SOLAR_SYSTEM.level -> R.drawable.wow_souvenir_ultimate
        else -> null
    }
    return iconRes
}

fun MetaSouvenirEntity.getSouvenirProgressDescription(context: Context): String {
    val description = when (awardedOnLevelComplete) {
        WOWLevelStaticData.ANCIENT.level -> context.getString(
            R.string.wow_level_1_2_meta_souvenir_description_in_progress,
            context.getString(R.string.wonders_of_the_world_title)
        )

        WOWLevelStaticData.SOLAR_SYSTEM.level -> context.getString(
            R.string.wow_level_3_4_meta_souvenir_description_in_progress,
            context.getString(R.string.wonders_of_the_world_title)
        )

        else -> ""
    }
    return description
}

fun MetaSouvenirEntity.getSouvenirCompleteDescription(context: Context): String {

    val descriptionRes = when (awardedOnLevelComplete) {
        WOWLevelStaticData.ANCIENT.level -> {
            // For ANCIENT, the v2 completion text is used when the DISPLAY_WOW_CAMPAIGN_PART_2
            // flag is enabled.
            if (isFlagEnabled(LaunchDarklyFlag.DISPLAY_WOW_CAMPAIGN_PART_2)) {
                R.string.wonders_of_the_world_meta_souvenir_description_complete_v2
            } else {
                R.string.wonders_of_the_world_meta_souvenir_description_complete
            }
        }
        WOWLevelStaticData.SOLAR_SYSTEM.level -> {
            R.string.wonders_of_the_world_meta_souvenir_description_complete_pt2
        }
        else -> -1
    }
    // -1 marks an unmatched level, which returns empty text instead of looking up a resource.
    return if (descriptionRes == -1) "" else context.getString(descriptionRes)
}
