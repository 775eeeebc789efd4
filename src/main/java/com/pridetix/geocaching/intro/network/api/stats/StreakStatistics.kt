/*
 * Serializable pair of the current and longest streak records; both nested types need serializers
 * for this class to compile.
 */
package com.pridetix.geocaching.intro.network.api.stats

import kotlinx.serialization.Serializable

@Serializable
data class StreakStatistics(
    val currentStreak: CurrentStreak,
    val longestStreak: LongestStreak
)
