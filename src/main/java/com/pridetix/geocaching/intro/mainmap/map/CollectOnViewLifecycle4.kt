/*
 * Applies each map mode emitted by the map view model to the given map, collecting only while the
 * fragment's view lifecycle is at least at state.
 */
package com.pridetix.geocaching.intro.mainmap.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest
import org.maplibre.android.maps.o_2

suspend fun collectOnViewLifecycle4(
    fragment: Fragment,
    state: Lifecycle.State,
    mapFragment: MapLibreFragment,
    map: o_2
) {
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(state) {
        // If a newer mode arrives while updateMapMode is still suspended, that call is cancelled
        // in favour of the newer mode.
        mapFragment.getMapViewModel().mapMode().collectLatest {
            mapFragment.updateMapMode(map, it)
        }
    }
}
