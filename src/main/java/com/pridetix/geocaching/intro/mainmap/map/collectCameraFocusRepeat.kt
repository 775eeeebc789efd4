package com.pridetix.geocaching.intro.mainmap.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import org.maplibre.android.maps.o_2

/**
 * Restarts the collection each time the view lifecycle reaches [minState].
 */
suspend fun Fragment.collectCameraFocusRepeat(
    minState: Lifecycle.State,
    mapFragment: MapLibreFragment,
    mapLibreMap: o_2
) {
    // Each restart collects anew, so dropping below minState cancels any unfinished camera
    // request.
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(minState) {
        mapFragment.collectCameraFocus(mapLibreMap)
    }
}
