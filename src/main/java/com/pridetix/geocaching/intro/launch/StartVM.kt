/*
 * Waits 750 ms on the view model's scope, then moves the navigation state from Idle to a target
 * pointing at the main activity.
 */
package com.pridetix.geocaching.intro.launch

import com.pridetix.geocaching.intro.base.BaseViewModel
import com.pridetix.geocaching.intro.launch.StartNavigationAction.NavigationState as Navigation
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class StartVM : BaseViewModel() {

    private val _navigationState = MutableStateFlow<Navigation>(Navigation.Idle)
    val navigationStates: StateFlow<Navigation> get() = _navigationState

    /**
     * Each call starts a new job, and the state changes only after the delay, so cancelling the
     * returned Job first keeps it Idle.
     */
    fun doNothingFor750L(): Job = scope.launch {
        delay(750L)
        _navigationState.value = Navigation.NavigateTo(StartDirections.toMainActivityDirection())
    }

    companion object

}
