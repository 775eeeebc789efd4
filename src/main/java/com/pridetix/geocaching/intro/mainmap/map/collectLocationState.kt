package com.pridetix.geocaching.intro.mainmap.map

/**
 * Collects location state changes from the [baseViewModel] and passes them to [onLocationUpdate].
 * The state flow never completes.
 */
suspend fun GoogleMapFragment.collectLocationState() {
    // This suspends the caller indefinitely, so it must run in its own coroutine.
    baseViewModel.state
        .collect(LocationStateCollector(this))
}
