package com.pridetix.geocaching.intro.mainmap.map

import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the cluster refresh flow of the shared map view model.
 */
suspend fun MapLibreFragment.collectClusterRefresh() {
    // A newer signal cancels an unfinished refresh, so only the latest one completes.
    sharedMapViewModel.clusterRefreshFlow().collectLatest {
        clustersRefresh()
    }
}
