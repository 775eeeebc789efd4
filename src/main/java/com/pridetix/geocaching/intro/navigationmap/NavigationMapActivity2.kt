package com.pridetix.geocaching.intro.navigationmap

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.gms.maps.GoogleMap
import com.pridetix.geocaching.intro.location.showLocationAlert
import geocache.GeocacheType
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import navigation.ProximityChecks

class NavigationMapActivity2 : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            viewModel.initialize(referenceCode, isWaypoint, waypoint)
        }

        lifecycleScope.launch {
            launch {
                // Collection stops when the activity leaves STARTED and starts again on return.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // The buffer keeps at most the four newest updates while the collector is
                    // busy; older ones are dropped instead of suspending the producer.
                    viewModel.locationUpdates.buffer(4, BufferOverflow.DROP_OLDEST).collect { update ->
                        // Each update takes at least 50 ms before the next one is taken
                        val loop = launch { delay(50L) }
                        if (viewModel.viewState.value != ViewState.Loading) {
                            // Invalid updates skip only the camera move; the route, marker and
                            // accuracy circle still update.
                            if (update.isValid) {
                                callUpdateCamera(
                                    update.accuracy,
                                    update.location,
                                    viewModel.destination,
                                    viewModel.followMode
                                )
                            }
                            updateRoutePoints(update.location, viewModel.destination)
                            updateDirectionMarker(update.location, update.accuracy)
                            configMapAsync { map ->
                                updateAccuracyCircle(update.location, update.bearing, map)
                            }
                        }
                        // Waiting for the delay paces the loop to one update per 50 ms or slower,
                        // even when drawing finishes sooner.
                        loop.join()
                    }
                }
            }

            launch {
                viewModel.mapPaddingUpdates.collectLatest { status ->
                    if (viewModel.bottomPadding != status.second || viewModel.isExpanded != status.first) {
                        updateMapPadding(status)
                    }
                }
            }

            launch {
                viewModel.geocacheDistance.collectLatest { pair ->
                    if (pair != null) {
                        val geocache = pair.first
                        if (ProximityChecks.isClose(pair.second)) {
                            viewModel.onProximityReached()
                            val monitor = viewModel.proximityMonitor
                            monitor.handleProximity(
                                GeocacheType.find(geocache.cacheType.geocacheTypeId).typeName,
                                geocache.code,
                                "Navigation Activity"
                            ) { enabled, message ->
                                showLocationAlert(this@NavigationMapActivity2, enabled, message)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun configMapAsync(block: suspend (GoogleMap) -> Unit) {
        mapFragment.getMapAsync { map ->
            lifecycleScope.launch {
                // Throws if the map callback delivers null.
                block(map!!)
            }
        }
    }
}
