/*
 * Starts proximity monitoring with the application context whenever the location-enabled flow
 * emits true, and ignores false emissions.
 */
package com.pridetix.geocaching.intro.navigationmap

import com.pridetix.geocaching.intro.location.ProximityMonitor
import kotlinx.coroutines.flow.collectLatest

private suspend fun NavigationMapActivity2.collectLocationEnabled() {
    // start monitoring proximity once location is enabled
    getViewModelOf(this).locationEnabled().collectLatest {
        // Each true emission calls startMonitoring again.
        if (it) {
            ProximityMonitor.startMonitoring(applicationContext)
        }
    }
}
