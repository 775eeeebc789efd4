/*
 * Reacts to a destination change by invalidating the activity's options menu, if an activity is
 * attached.
 */
package com.pridetix.geocaching.intro.mainmap.map

import app.state.CacheDownloader

private suspend fun MapLibreFragment.onDestinationChanged(destination: CacheDownloader.Destination) {
    activity?.invalidateOptionsMenu()
}
