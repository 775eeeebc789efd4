/*
 * Adapts cache download states to the map fragment as a flow collector.
 */
package com.pridetix.geocaching.intro.mainmap.map

import app.state.CacheDownloader
import kotlinx.coroutines.flow.FlowCollector

/** Passes each collected [CacheDownloader.CacheDownloadState] to the fragment. */
class MapEventCollector(
    private val fragment: GoogleMapFragment
) : FlowCollector<CacheDownloader.CacheDownloadState> {
    override suspend fun emit(value: CacheDownloader.CacheDownloadState) {
        // This is called once per emission, in order, on the collecting coroutine.
        fragment.onCacheDownloadState(value)
    }
}
