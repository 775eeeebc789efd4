/*
 * Sealed set of load stages for geocache details; only Loaded carries data, pairing a
 * LegacyGeocache with a Waypoint, the rest are singletons.
 */
package com.pridetix.geocaching.intro.geocachedetails.viewmodels

import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.types.Waypoint

sealed class LoadState {
    data object Idle : LoadState()
    data object Loading : LoadState()
    data object Finish : LoadState()
    data class  Loaded (val cache: LegacyGeocache, val waypoint: Waypoint): LoadState()
    data object Error : LoadState()
}
