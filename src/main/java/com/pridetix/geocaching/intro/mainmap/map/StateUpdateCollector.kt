/*
 * Passes each cache download state a flow emits straight to the fragment's
 * dispatchCacheDownloadState, one emission at a time and unchanged.
 */
package com.pridetix.geocaching.intro.mainmap.map

import app.state.CacheDownloader.CacheDownloadState
import kotlinx.coroutines.flow.FlowCollector

class StateUpdateCollector(private val fragment: NewMapFragment) : FlowCollector<CacheDownloadState> {
	override suspend fun emit(value: CacheDownloadState) {
		collectUpdate(value)
	}

	private suspend fun collectUpdate(state: CacheDownloadState) {
		fragment.dispatchCacheDownloadState(state)
	}
}
