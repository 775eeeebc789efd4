/*
 * Stores the map's current camera position as the view model's camera state on the first
 * initial-camera emission that finds it unset, then reports initialization.
 */
package com.pridetix.geocaching.intro.mainmap.map

import kotlinx.coroutines.flow.collectLatest
import org.maplibre.android.maps.o_2

/**
 * Collects the initial camera flow of the shared map view model.
 */
suspend fun MapLibreFragment.collectInitialCamera(mapLibreMap: o_2) {
    sharedMapViewModel.initialCameraFlow().collectLatest {
        // Once a camera state exists, later emissions change nothing.
        if (sharedMapViewModel.cameraTransformed == null) {
            mapLibreMap.cameraPosition.run {
                sharedMapViewModel.cameraTransformed =
                    cameraTransformed?.copy(cameraPositionChanged = this)
                        ?: CameraTransformed(this, false)
                sharedMapViewModel.onCameraInitialized()
            }
        }
    }
}
