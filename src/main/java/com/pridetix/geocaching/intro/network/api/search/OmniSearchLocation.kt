/*
 * Holds one decoded location hit from an omni search reply and maps it to the app's
 * LocationResult.
 */
package com.pridetix.geocaching.intro.network.api.search

import com.pridetix.geocaching.intro.search.LocationResult
import kotlinx.serialization.Serializable

@Serializable
data class OmniSearchLocation(
    private val name: String,
    private val latitude: Double,
    private val longitude: Double
) : OmniSearchBase() {

    /**
     * The entry carries no count of its own, so the caller supplies the total, such as
     * OmniSearchLocationResult.total.
     */
    fun toLocationResult(total: Int): LocationResult {
        return LocationResult(
            name,
            latitude,
            longitude,
            total
        )
    }
}
