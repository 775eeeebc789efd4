/*
 * Forwards each location state emitted by a flow to the map fragment.
 */
package com.pridetix.geocaching.intro.mainmap.map

import com.pridetix.geocaching.intro.location.BaseLocationViewModel
import kotlinx.coroutines.flow.FlowCollector

class LocationStateCollector(
    private val fragment: GoogleMapFragment
) : FlowCollector<BaseLocationViewModel.LocationState> {
    override suspend fun emit(newLocation: BaseLocationViewModel.LocationState) {
        // The handler runs in the collecting coroutine's context.
        fragment.onLocationUpdate(newLocation)
    }
}
