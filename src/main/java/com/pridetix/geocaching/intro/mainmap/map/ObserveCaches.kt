package com.pridetix.geocaching.intro.mainmap.map

import com.pridetix.geocaching.intro.util.collectFlow

/**
 * Observe cache content from the viewmodel
 */
internal suspend fun NewMapFragment.observeCaches() {
    // Each cache list the flow emits is converted to pins and rendered in full.
    collectFlow(mapViewModel.caches) {
        collectCaches(it)
    }
}
