/*
 * Runs the map view model's event collection for the given map only while the fragment's view
 * lifecycle is at least at state.
 */
package com.pridetix.geocaching.intro.mainmap.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import org.maplibre.android.maps.o_2

suspend fun collectOnViewLifecycle3(
    fragment: Fragment,
    state: Lifecycle.State,
    mapFragment: MapLibreFragment,
    map: o_2
) {
    // viewLifecycleOwner throws if the fragment has no view yet, so call this only after the view
    // is created.
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(state) {
        mapFragment.getMapViewModel().collectMapEvents(map, mapFragment)
    }
}
