package com.pridetix.geocaching.intro.statistics

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class StatsViewModel(
    private val repo: StatsRepo
) : ViewModel() {

    /**
     * Starts at Loading so collectors have a value before the first fetch finishes.
     */
    private val statsFlow = MutableStateFlow<StatsState>(StatsState.Loading)

    fun getStats(): StateFlow<StatsState> = statsFlow

    /**
     * Read from the repo on each access. It stays true until a successful fetch has been saved.
     */
    val hasLocalStats get() = repo.hasLocalStats

    /**
     * Attempts to fetch the user's geocaching stats from the API. If successful, they are
     * sent to [getStats]. If the request fails with a server error, [StatsState.Offline] is
     * sent to [getStats]. On any other failure, if stats have been previously persisted, the
     * local stats are sent to [getStats]; if stats were not persisted,
     * [StatsState.Unavailable] is sent to [getStats]
     */
    fun deliverUserStats() {
        // Set synchronously so a repeated call shows Loading again before the coroutine replaces
        // it.
        statsFlow.value = StatsState.Loading
        viewModelScope.launch {
            statsFlow.value = repo.fetchUserStatisticsOnlineWithLocalFallback()
        }
    }

    fun getLastSyncText() = repo.formatLastSyncTime()
}
