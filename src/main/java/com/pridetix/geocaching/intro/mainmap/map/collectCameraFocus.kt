package com.pridetix.geocaching.intro.mainmap.map

import kotlinx.coroutines.flow.collectLatest
import org.maplibre.android.maps.o_2

/**
 * Collects the camera focus flow of the shared map view model.
 */
suspend fun MapLibreFragment.collectCameraFocus(mapLibreMap: o_2) {
    // A newer focus cancels an unfinished handleSetCamera call.
    sharedMapViewModel.cameraFocusFlow().collectLatest { camFocus ->
        handleSetCamera(mapLibreMap, camFocus)
    }
}
