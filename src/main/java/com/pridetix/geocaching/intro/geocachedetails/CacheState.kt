package com.pridetix.geocaching.intro.geocachedetails

import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.types.LegacyGeocache

/**
 * What the waypoints list shows: loading, an error, or the loaded cache with its viewer.
 */
sealed class CacheState {
    object LoadingState : CacheState()
    object ErrorState : CacheState()
    data class LoadedState(val cache: LegacyGeocache, val user: UserProfile) : CacheState()
}
