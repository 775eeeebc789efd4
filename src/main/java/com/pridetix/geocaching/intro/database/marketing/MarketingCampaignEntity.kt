/*
 * One stored marketing campaign, keyed by `campaignId`. Its visibility window is kept as UTC
 * date-time strings and parsed when activity is checked.
 */
package com.pridetix.geocaching.intro.database.marketing

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "marketing_campaigns")
data class MarketingCampaignEntity(
    @PrimaryKey val campaignId: Int,
    val iconData: String,
    val linkSubText: String,
    val linkText: String,
    val linkVisibleEndDateUtc: String,
    val linkVisibleStartDateUtc: String,
    val ordinal: Int,
    val pageTitle: String,
    val relativeUrl: String,
    val trackingTagValue: String
)
