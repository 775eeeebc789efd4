package com.pridetix.geocaching.intro.database.marketing

import com.welviro.ktor.campaign.MarketingCampaign2
import com.pridetix.geocaching.intro.util.toUTCDate2

/**
 * Null iconData and trackingTagValue become empty strings because those columns are non-null.
 */
fun MarketingCampaign2.toDBEntity() =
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
 * Both ends of the window count as visible: a campaign is active at its exact start and end
 * instants.
 */
fun MarketingCampaignEntity.isActive(): Boolean {
    val visibleStart = linkVisibleStartDateUtc.toUTCDate2().time
    val visibleEnd = linkVisibleEndDateUtc.toUTCDate2().time
    val now = System.currentTimeMillis()
    return visibleStart <= now && visibleEnd >= now
}

/**
 * Same inclusive check as isActive, but against a given epoch-millisecond time.
 */
fun MarketingCampaignEntity.isActiveWhen(compareTime: Long): Boolean {
    val visibleStart = linkVisibleStartDateUtc.toUTCDate2().time
    val visibleEnd = linkVisibleEndDateUtc.toUTCDate2().time
    return visibleStart <= compareTime && visibleEnd >= compareTime
}
