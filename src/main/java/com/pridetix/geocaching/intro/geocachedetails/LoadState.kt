/*
 * Tracks a cache load: in progress, failed, or loaded with the current user.
 */
package com.pridetix.geocaching.intro.geocachedetails

import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.types.LegacyGeocache

sealed class LoadState {
    data object Loading : LoadState()

    data class Loaded(val cache: LegacyGeocache, val user: CurrentUser) : LoadState()

    data object Error : LoadState()
}
