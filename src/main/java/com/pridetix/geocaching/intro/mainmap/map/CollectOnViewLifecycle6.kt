/*
 * Passes each annotation state from the shared map view model to handleAnnotations, along with the
 * supplied annotations and mapView, while the fragment's view lifecycle is at least at state.
 */
package com.pridetix.geocaching.intro.mainmap.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest
import org.maplibre.android.maps.d0_2
import org.maplibre.android.plugins.annotation.q_2

/**
 * The same annotations and mapView objects are reused on every restart, so they must stay usable
 * for as long as the view lifecycle lives.
 */
suspend fun collectOnViewLifecycle6(
    fragment: Fragment,
    state: Lifecycle.State,
    mapFragment: MapLibreFragment,
    annotations: q_2,
    mapView: d0_2
) {
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(state) {
        // A new annotation state cancels a still-suspended handleAnnotations call for the previous
        // one.
        mapFragment.getSharedMapViewModel().annotationState().collectLatest {
            mapFragment.handleAnnotations(
                annotations,
                mapView,
                it
            )
        }
    }
}
