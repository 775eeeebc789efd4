/*
 * Holds one campaign level as a serializable record with unlock and completion flags, a date
 * range, and its sets.
 */
package com.pridetix.geocaching.intro.network.api.campaigns

import kotlinx.serialization.Serializable

/**
 * The souvenir id and end date default to null, so input may omit them; dates stay unparsed
 * strings.
 */
@Serializable
data class CampaignLevel(
    val levelId: Int,
    val levelNumber: Int,
    val isUnlocked: Boolean,
    val isComplete: Boolean,
    val completionSouvenirId: Int? = null,
    val startDateUtc: String,
    val endDateUtc: String? = null,

    val sets: List<CampaignSet>
)
