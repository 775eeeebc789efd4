/*
 * Passes one cache state to the activity's static renderer.
 */
package com.pridetix.geocaching.intro.navigationmap

internal fun applyCacheState(
    activity: NavigationMapActivity,
    state: CacheState
) {
    NavigationMapActivity.renderStateFrom(activity, state)
}
