/*
 * Collects map state while the activity is at least STARTED, initialising the map on the first
 * Loaded state and only refreshing route points on later ones. The shared isMapReady flag chooses
 * between these two paths. Loading and Empty states leave the map unchanged.
 */
package com.pridetix.geocaching.intro.navigationmap

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import kotlinx.coroutines.flow.collectLatest

private suspend fun NavigationMapActivity2.collectMapState() {
    // Taken once, before repeatOnLifecycle, so the reported load time includes any stop and
    // restart cycles before the first Loaded state. For example, a start at 1000 ms and a Loaded
    // state at 1800 ms reports 800 ms.
    val startTime = System.currentTimeMillis()
    // Suspends until the lifecycle is destroyed, restarting collection each time the activity
    // reaches STARTED and cancelling it when the activity stops.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        getViewModelOf(this@collectMapState).mapState().collectLatest { state ->
            when (state) {
                is MapState.Loading -> {
                }
                MapState.Empty -> {
                }
                is MapState.Loaded -> {
                    if (!isMapReady) {
                        callMapAsync {
                            initMapOf(
                                state.geocache,
                                state.waypoint,
                                state.user,
                                this
                            )
                        }
                        // Set right after callMapAsync returns, so every later Loaded state takes
                        // the route-update branch.
                        isMapReady = true
                        // The load time is reported only on the initialising path, together with
                        // the current route state.
                        getViewModelOf(this@collectMapState)
                            .analytics()
                            .trackMapLoad(
                                System.currentTimeMillis() - startTime,
                                AnalyticsRepo.MapScreen.NAVIGATION,
                                getViewModelOf(this@collectMapState).routeState().currentValue()
                            )
                    } else {
                        // Map is already ready, then the route start and end could be changing
                        // so we update the route points
                        updateRoutePointsOf(
                            start = getViewModelOf(this@collectMapState).routeStart(),
                            end = getViewModelOf(this@collectMapState).routeEnd()
                        )
                    }
                }
            }
        }
    }
}
