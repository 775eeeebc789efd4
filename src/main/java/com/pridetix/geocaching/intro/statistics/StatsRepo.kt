/*
 * Fetches the user's statistics from StatsApi, writes each successful response into StatsPrefs,
 * and on failures other than a server error rebuilds statistics from those saved preferences.
 * Success goes through saveResponse and then toStats. saveResponse is the only writer of
 * hasLocalStats and of the lastUpdatedOn timestamp that formatLastSyncTime renders.
 */
package com.pridetix.geocaching.intro.statistics

import android.content.Context
import app.prefs.StatsPrefs
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.network.api.stats.StatsApi
import com.pridetix.geocaching.intro.network.api.stats.UserStatsResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.statistics.UserStatsEntity.DifficultyTerrainStatistics
import com.pridetix.geocaching.intro.statistics.UserStatsEntity.UserStreakStatistics
import com.pridetix.geocaching.intro.util.ApiResult
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class StatsRepo(
    private val context: Context,
    private val statsSharedPrefs: StatsPrefs,
    private val statsApi: StatsApi
) {

    /**
     * Stays true until a successful save; after one, it is false when every difficulty/terrain
     * count is zero or the list is empty.
     */
    var hasLocalStats = true
        private set


    private fun localStatsState(): StatsState {
        return readLocalStats()?.let { StatsState.Loaded(it) } ?: StatsState.Unavailable
    }

    /**
     * If any stored field is null, its !! throws and the catch returns null, so partly saved
     * preferences count as no local statistics.
     */
    private fun readLocalStats(): UserStatsEntity? {
        return try {
            val diff = DifficultyTerrainStatistics(
                statsSharedPrefs.avgDifficulty!!,
                statsSharedPrefs.avgTerrain!!,
                statsSharedPrefs.melsaLiaFindsList!!
            )
            val streaks = UserStreakStatistics(
                statsSharedPrefs.currentStreak!!,
                statsSharedPrefs.longestStreak!!
            )
            UserStatsEntity(diff, statsSharedPrefs.hasFoundCacheToday!!, streaks)
        } catch (e: NullPointerException) {
            null
        }
    }

    /**
     * Sets each preference that readLocalStats reads, plus the timestamp used by
     * formatLastSyncTime.
     */
    private fun saveResponse(userStats: UserStatsResponse) {
        statsSharedPrefs.run {
            lastUpdatedOn = System.currentTimeMillis()
            avgTerrain = userStats.difficultyTerrainStatistics.averageTerrain
            avgDifficulty = userStats.difficultyTerrainStatistics.averageDifficulty
            melsaLiaFindsList = userStats.difficultyTerrainStatistics.difficultyTerrainCounts
            hasFoundCacheToday = userStats.hasFoundGeocacheToday
            userStats.streakStatistics.longestStreak.apply {
                longestStreak = UserStreak(count, endDate, startDate)
            }

            userStats.streakStatistics.currentStreak.apply {
                currentStreak = UserStreak(count, endDate, startDate)
            }
        }
        // Example: counts [0, 0, 0] give false, and [0, 2, 0] give true.
        hasLocalStats = userStats.difficultyTerrainStatistics.difficultyTerrainCounts.any { it != 0 }
    }

    /**
     * Returns the [StatsState] for the user with all of their geocaching statistics.
     */
    suspend fun fetchUserStatisticsOnlineWithLocalFallback(): StatsState {
        val timeZoneId = TimeZone.getDefault().id
        return when (val result = statsApi.getUserStatistics(timeZoneId)) {
            is ApiResult.Success -> {
                // Saving before mapping means lastUpdatedOn and hasLocalStats already match this
                // response when Loaded is returned.
                saveResponse(result.value)
                val stats = result.value.toStats()
                StatsState.Loaded(stats)
            }
            is ApiResult.Failure -> {
                // A server error yields Offline without reading stored statistics; any other
                // failure yields the local copy, or Unavailable if that copy is incomplete.
                if (result.error is NetworkFailure.ServerError) {
                    StatsState.Offline
                } else {
                    localStatsState()
                }
            }
        }
    }

    /**
     * Returns an empty string when the stored timestamp is zero; otherwise a today or yesterday
     * label with the time, or a month, day and time.
     */
    fun formatLastSyncTime(): String {
        // Quotes are doubled because this text is placed inside a quoted pattern literal, where
        // two apostrophes print one.
        val yesterdayString =
            context.getString(R.string.yesterday_at).replace("'", "''") //escape single quotes
        val todayString = context.getString(R.string.today_at).replace("'", "''")


        val formatter = SimpleDateFormat("MMM dd 'at' HH:mm", Locale.getDefault())
        // Quoting the resource text makes SimpleDateFormat print it as is, instead of reading its
        // letters as pattern symbols.
        val yesterdayFormatter = SimpleDateFormat("'" + yesterdayString + "' HH:mm", Locale.getDefault())
        val todayFormatter = SimpleDateFormat("'" + todayString + "' HH:mm", Locale.getDefault())

        val lastUpdate = statsSharedPrefs.lastUpdatedOn

        return if (lastUpdate != 0L) {
            val currentTime = Calendar.getInstance()
            currentTime.time = Date(System.currentTimeMillis())

            val syncTime = Calendar.getInstance()
            syncTime.time = Date(lastUpdate)

            // Matching year and day-of-year in the default time zone means the sync was today.
            if (currentTime.get(Calendar.YEAR) == syncTime.get(Calendar.YEAR) &&
                currentTime.get(Calendar.DAY_OF_YEAR) == syncTime.get(Calendar.DAY_OF_YEAR)
            ) {
                return todayFormatter.format(syncTime.time)
            } else {
                // Stepping back one day and comparing again detects yesterday across month and
                // year boundaries, e.g. today is 1 January and the sync was on 31 December.
                currentTime.add(Calendar.DAY_OF_MONTH, -1)
                return if (currentTime.get(Calendar.YEAR) == syncTime.get(Calendar.YEAR) &&
                    currentTime.get(Calendar.DAY_OF_YEAR) == syncTime.get(Calendar.DAY_OF_YEAR)
                ) {
                    yesterdayFormatter.format(syncTime.time)
                } else {
                    formatter.format(syncTime.time)
                }
            }
        } else {
            ""
        }
    }
}
