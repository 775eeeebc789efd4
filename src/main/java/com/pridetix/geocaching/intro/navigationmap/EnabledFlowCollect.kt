package com.pridetix.geocaching.intro.navigationmap

import kotlinx.coroutines.flow.collectLatest

/**
 * Calls vibrateWhenEnabled for every value of the view model's vibration flag, so only true values
 * vibrate; this suspends until the flow ends or the coroutine is cancelled.
 */
internal suspend fun collectEnabledFlow(activity: NavigationMapActivity) {
    val vm = NavigationMapActivity.getViewModelFrom(activity)
    vm.vibrationEnabledFlow().collectLatest { enabled ->
        vibrateWhenEnabled(activity, enabled)
    }
}
