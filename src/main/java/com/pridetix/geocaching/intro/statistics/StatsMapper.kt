/*
 * Maps a UserStatsResponse into a UserStatsEntity by rebuilding its streak and difficulty/terrain
 * parts as the entity's nested types.
 */
package com.pridetix.geocaching.intro.statistics

import com.pridetix.geocaching.intro.network.api.stats.UserStatsResponse
import com.pridetix.geocaching.intro.statistics.UserStatsEntity.DifficultyTerrainStatistics
import com.pridetix.geocaching.intro.statistics.UserStatsEntity.UserStreakStatistics

fun UserStatsResponse.toStats(): UserStatsEntity {
    // Each response streak becomes a new UserStreak built from its count, end date and start date.
    val streaks = UserStreakStatistics(
        current = streakStatistics.currentStreak.run { UserStreak(count, endDate, startDate) },
        longest = streakStatistics.longestStreak.run { UserStreak(count, endDate, startDate) }
    )

    val diffs = DifficultyTerrainStatistics(
        difficultyTerrainStatistics.averageDifficulty,
        difficultyTerrainStatistics.averageTerrain,
        difficultyTerrainStatistics.difficultyTerrainCounts
    )

    // The argument order is the same as in readLocalStats in StatsRepo: statistics, found-today
    // flag, streaks.
    return UserStatsEntity(diffs, hasFoundGeocacheToday, streaks)
}
