package com.pridetix.geocaching.intro.mainmap.map

import android.location.Location
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands every location to the view model before passing it downstream.
 */
class SpecialLocationFlow(
    private val upstream: Flow<Location>,
    private val model: SharedMapViewModel
) : Flow<Location> {
    /**
     * The view model sees each location before the collector does, and only while this flow is
     * being collected.
     */
    override suspend fun collect(collector: FlowCollector<Location>) {
        upstream.collect { location ->
            model.onLocationUpdate(location)
            collector.emit(location)
        }
    }
}
