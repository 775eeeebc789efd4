/*
 * Publishes the user's milestone state to observers, loading it from the repo on an IO coroutine
 * either quietly or with a refreshing flag set around the load.
 */
package com.pridetix.geocaching.intro.statistics

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MilestonesViewModel(private val repo: MilestonesRepo) : ViewModel() {

    /**
     * Stays HiddenState until the first load publishes a result.
     */
    private val _milestones: MutableStateFlow<MilestoneState> =
        MutableStateFlow(MilestoneState.HiddenState)
    private val refreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = refreshing.asStateFlow()

    val milestones: StateFlow<MilestoneState> = _milestones

    /**
     * Leaves the refreshing flag untouched, unlike refreshUserMilestones.
     */
    fun deliverUserMilestones() {
        viewModelScope.launch(Dispatchers.IO) {
            val state = repo.getNewestUserMilestonesWithLocalFallback()
            _milestones.value = state
        }
    }

    fun refreshUserMilestones() {
        viewModelScope.launch(Dispatchers.IO) {
            refreshing.value = true
            val state = repo.getNewestUserMilestonesWithLocalFallback()
            _milestones.value = state
            // Cleared only after the new state is published, so observers get the data before the
            // flag drops.
            refreshing.value = false
        }
    }
}
