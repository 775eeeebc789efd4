/*
 * Ties selection collection to the view lifecycle, so it cannot outlive the fragment's view.
 */
package com.pridetix.geocaching.intro.mainmap.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import org.maplibre.android.maps.d0_2
import org.maplibre.android.plugins.annotation.q_2

/**
 * Restarts the collection each time the view lifecycle reaches [minState].
 */
suspend fun Fragment.collectSelectionRepeat(
    minState: Lifecycle.State,
    mapFragment: MapLibreFragment,
    labelsLayer: q_2,
    mapLibreMap: d0_2,
) {
    // Cancels collection whenever the view drops below minState and restarts it on return.
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(minState) {
        mapFragment.collectSelection(labelsLayer, mapLibreMap)
    }
}
