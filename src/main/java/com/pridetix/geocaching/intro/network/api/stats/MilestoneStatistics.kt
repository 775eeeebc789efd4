/*
 * Serializable wrapper that pairs the list of milestone records with one nextRank integer.
 */
package com.pridetix.geocaching.intro.network.api.stats

import kotlinx.serialization.Serializable

@Serializable
data class MilestoneStatistics(
    val milestones: List<Milestone>,
    val nextRank: Int
)
