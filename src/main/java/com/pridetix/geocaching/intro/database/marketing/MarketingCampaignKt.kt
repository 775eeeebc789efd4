/*
 * Converts network campaigns into database rows and tests whether a stored campaign's visibility
 * window contains a given time.
 */
package com.pridetix.geocaching.intro.database.marketing

import com.pridetix.geocaching.intro.network.api.campaigns.MarketingCampaign
import com.pridetix.geocaching.intro.util.parseUtcDateTime

/**
 * Null `iconData` and `trackingTagValue` become empty strings, because the entity columns are
 * non-null.
 */
fun MarketingCampaign.toDBEntity() =
    MarketingCampaignEntity(
        campaignId = campaignId,
        iconData = iconData ?: "",
        linkSubText = linkSubText,
        linkText = linkText,
        linkVisibleEndDateUtc = linkVisibleEndDateUtc,
        linkVisibleStartDateUtc = linkVisibleStartDateUtc,
        ordinal = ordinal,
        pageTitle = pageTitle,
        relativeUrl = relativeUrl,
        trackingTagValue = trackingTagValue ?: ""
    )

/**
 * Both bounds are inclusive. `!!` throws NullPointerException if either date string fails to
 * parse.
 */
fun MarketingCampaignEntity.isActive(): Boolean {
    val visibleStart = linkVisibleStartDateUtc.parseUtcDateTime()!!.time
    val visibleEnd = linkVisibleEndDateUtc.parseUtcDateTime()!!.time
    val now = System.currentTimeMillis()
    return visibleStart <= now && visibleEnd >= now
}

/**
 * Same check against a caller-supplied epoch time. With a start of 1000 ms and an end of 2000 ms,
 * a `compareTime` of 2000 returns true and 2001 returns false.
 */
fun MarketingCampaignEntity.isActiveWhen(compareTime: Long): Boolean {
    val visibleStart = linkVisibleStartDateUtc.parseUtcDateTime()!!.time
    val visibleEnd = linkVisibleEndDateUtc.parseUtcDateTime()!!.time
    return visibleStart <= compareTime && visibleEnd >= compareTime
}
