package com.pridetix.geocaching.intro.mainmap.map

/**
 * Collects cache download state from the [SharedMapViewModel]
 * and passes it to [onCacheDownloadState].
 */
suspend fun GoogleMapFragment.collectMapEvents() {
    // This suspends until the flow completes, so it needs its own coroutine.
    sharedMapViewModel.cacheLoadingState
        .collect(MapEventCollector(this))
}
