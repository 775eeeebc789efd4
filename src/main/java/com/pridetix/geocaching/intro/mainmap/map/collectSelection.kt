package com.pridetix.geocaching.intro.mainmap.map

import kotlinx.coroutines.flow.collectLatest
import org.maplibre.android.maps.d0_2
import org.maplibre.android.plugins.annotation.q_2

/**
 * Collects the selection flow of the shared map view model.
 */
suspend fun MapLibreFragment.collectSelection(labelsLayer: q_2, mapLibreMap: d0_2) {
    // A newer selection cancels an unfinished block; the panel step always runs before the
    // animation step.
    sharedMapViewModel.selectionFlow().collectLatest {
        displaySelectionPanelIfNeeded(mapLibreMap)
        maybeSkipAnimation(labelsLayer)
    }
}
