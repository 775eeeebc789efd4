package com.pridetix.geocaching.intro.statistics

/**
 * The user's statistics as the statistics screens show them, built from the API response or from
 * the values saved in StatsPrefs.
 */
data class UserStatsEntity(
    val difficultyTerrainStatistics: DifficultyTerrainStatistics,
    val hasFoundGeocacheToday: Boolean,
    val streakStatistics: UserStreakStatistics
) {
    data class DifficultyTerrainStatistics(
        val averageDifficulty: Float,
        val averageTerrain: Float,
        val difficultyTerrainCounts: List<Int>
    )

    data class UserStreakStatistics(val current: UserStreak, val longest: UserStreak)
}
