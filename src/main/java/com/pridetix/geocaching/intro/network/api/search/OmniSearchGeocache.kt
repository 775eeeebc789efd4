/*
 * Holds one serializable geocache entry from a search response and turns it into a GeocacheResult,
 * adding a total that the caller supplies.
 */
package com.pridetix.geocaching.intro.network.api.search

import com.pridetix.geocaching.intro.search.GeocacheResult
import kotlinx.serialization.Serializable

@Serializable
data class OmniSearchGeocache(
    val referenceCode: String,
    val name: String,
    val typeId: Int,
    val isUnlocked: Boolean,
) : OmniSearchBase() {
    /**
     * The total comes from the caller because an entry has no count field of its own; the fields
     * are passed positionally in declaration order.
     */
    fun toSearchParams(total: Int): GeocacheResult {
        return GeocacheResult(referenceCode, name, typeId, isUnlocked, total)
    }
}
