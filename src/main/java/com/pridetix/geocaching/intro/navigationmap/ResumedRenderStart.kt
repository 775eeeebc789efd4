package com.pridetix.geocaching.intro.navigationmap

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/*
    Records the start time, then renders the cache state while the activity is resumed
 */
internal suspend fun startRenderingWhenResumed(activity: NavigationMapActivity) {
    // Set once per call, so pausing and resuming never resets it.
    NavigationMapActivity.setSessionStartTime(activity, System.currentTimeMillis())
    // Collection stops on pause and restarts on each resume.
    activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        collectRenderState(activity)
    }
}
