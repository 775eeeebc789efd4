/*
 * Collects the view model's event flow whenever the activity is at least STARTED, and passes each
 * event to handleMapEvent.
 */
package com.pridetix.geocaching.intro.navigationmap

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest

suspend fun observeMapEvents(activity: NavigationMapActivity2) {
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModelOf(activity).events.collectLatest { event ->
            handleMapEvent(activity, event)
        }
    }
}
