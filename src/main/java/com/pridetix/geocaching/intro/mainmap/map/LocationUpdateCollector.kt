/*
 * Forwards each update a location flow emits, null included, straight to the map fragment's
 * dispatchLocationUpdate, with no filtering or buffering of its own.
 */
package com.pridetix.geocaching.intro.mainmap.map

import com.pridetix.geocaching.intro.location.LocationUpdates
import kotlinx.coroutines.flow.FlowCollector

class LocationUpdateCollector(private val fragment: NewMapFragment) : FlowCollector<LocationUpdates.LocationUpdate?> {
	override suspend fun emit(value: LocationUpdates.LocationUpdate?) {
		collectLocation(value)
	}

	private suspend fun collectLocation(update: LocationUpdates.LocationUpdate?) {
		fragment.dispatchLocationUpdate(update)
	}
}
