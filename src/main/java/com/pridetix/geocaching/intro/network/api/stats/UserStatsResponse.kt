/*
 * Holds a user's statistics payload decoded through kotlinx.serialization: difficulty and terrain
 * averages and counts, a found-today flag, and current and longest streaks.
 */
package com.pridetix.geocaching.intro.network.api.stats

import kotlinx.serialization.Serializable

/**
 * Property names serve as JSON keys, so renaming one breaks decoding.
 */
@Serializable
data class UserStatsResponse(
    val difficultyTerrainStatistics: DifficultyTerrainStatistics,
    val hasFoundGeocacheToday: Boolean,
    val streakStatistics: StreakStatistics
) {
    @Serializable
    data class DifficultyTerrainStatistics(
        val averageDifficulty: Float,
        val averageTerrain: Float,
        val difficultyTerrainCounts: List<Int>
    )

    @Serializable
    data class StreakStatistics(
        val currentStreak: Streak,
        val longestStreak: Streak
    )
}
