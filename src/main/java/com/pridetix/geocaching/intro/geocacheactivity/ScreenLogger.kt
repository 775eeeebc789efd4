/*
 * Adapts ProximityTracker.track to a two-argument callback, resolving the fragment's context only
 * when invoked.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import com.pridetix.geocaching.intro.location.ProximityTracker

/**
 * Forwards proximity updates for a screen to [ProximityTracker].
 */
internal class ScreenLogger(
    val fragment: LogActivityFragment2
) : Function2<Boolean, String, Unit> {

    override fun invoke(p1: Boolean, p2: String) {
        logScreen(p1, p2)
    }

    private fun logScreen(isTablet: Boolean, screenName: String) {
        // Throws if the fragment is detached when the callback fires.
        val context = fragment.requireContext()
        ProximityTracker.track(context, isTablet, screenName)
    }
}
