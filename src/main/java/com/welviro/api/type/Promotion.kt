/*
 * Holds a promotion link's texts, optional icon data, relative URL, campaign id, UTC visibility
 * window and optional tracking tag.
 */
package com.welviro.api.type

import java.util.Date

data class Promotion(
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
