package com.pridetix.geocaching.intro.profile

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

// Runs the block each time the view lifecycle reaches the given state
internal suspend fun ProfileFragment.collectWithLifecycle(
    state: Lifecycle.State, block: suspend () -> Unit
) {
    // Cancels the block below state, restarts it on re-entry, returns once destroyed.
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(state) {
        block()
    }
}
