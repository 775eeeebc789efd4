/*
 * Represents loading a geocache for the navigation map as one of three states: still loading,
 * failed with a message, or loaded with the cache, an optional waypoint and the user profile.
 */
package com.pridetix.geocaching.intro.navigationmap

import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.types.Waypoint

sealed class CacheState {
    data object Loading : CacheState() {
        override fun toString(): String {
            return "Loading"
        }
    }

    data class Error(
        val message: String
    ) : CacheState() {
        override fun toString(): String {
            // The message is printed under the label s, not under the field name message.
            return "Error(s=$message)"
        }
    }

    data class CacheLoaded(
        val cache: LegacyGeocache,
        val waypoint: Waypoint?,
        val user: UserProfile
    ) : CacheState()
}
