/*
 * Holds one campaign link with its texts, target URL, optional icon and tracking tag, and its UTC
 * visibility window.
 */
package com.welviro.api.type

import java.util.Date

data class MarketingCampaign(
    val pageTitle: String,
    val linkText: String,
    val linkSubText: String,
    val iconData: String?,
    val relativeUrl: String,
    val campaignId: Int,
    val linkVisibleStartDateUtc: Date,
    val linkVisibleEndDateUtc: Date,
    val trackingTagValue: String?
)
