package com.pridetix.geocaching.intro.mainmap.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Restarts the collection each time the view lifecycle reaches [minState].
 */
suspend fun Fragment.collectClusterRefreshRepeat(minState: Lifecycle.State, mapFragment: MapLibreFragment) {
    // Collection is cancelled below minState and restarted above it; this suspends until the view
    // is destroyed.
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(minState) { mapFragment.collectClusterRefresh() }
}
