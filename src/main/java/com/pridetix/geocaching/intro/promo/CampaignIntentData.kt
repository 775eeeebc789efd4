/*
 * Immutable record of a campaign's id, source, title and URL, compared by value.
 */
package com.pridetix.geocaching.intro.promo

data class CampaignIntentData(
    val campaignId: Int,
    val source: String,
    val title: String,
    val url: String,
)
