/*
 * Serializable campaign link record holding its ordinal, texts, relative URL, campaign id and a
 * UTC visibility window kept as strings; icon data and tracking tag default to null.
 */
package com.welviro.ktor.campaign

import kotlinx.serialization.Serializable

@Serializable
data class MarketingCampaign(
    val ordinal: Int,
    val pageTitle: String,
    val linkText: String,
    val linkSubText: String,
    val iconData: String? = null,
    val relativeUrl: String,
    val campaignId: Int,
    val linkVisibleStartDateUtc: String,
    val linkVisibleEndDateUtc: String,
    val trackingTagValue: String? = null
)
