/*
 * Forwards each shared state from the shared map view model to handleSharedState while the
 * fragment's view lifecycle is at least at state.
 */
package com.pridetix.geocaching.intro.mainmap.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest

suspend fun collectOnViewLifecycle5(
    fragment: Fragment,
    state: Lifecycle.State,
    mapFragment: MapLibreFragment
) {
    // Collection is cancelled when the view drops below state and restarted when it returns; this
    // call suspends until the view lifecycle is destroyed.
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(state) {
        mapFragment.getSharedMapViewModel().sharedState().collectLatest {
            mapFragment.handleSharedState(it)
        }
    }
}
