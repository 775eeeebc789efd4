/*
 * Holds one serializable geotour entry from a search response; toSearchParams copies its fields
 * and a caller-supplied total into a GeotourResult.
 */
package com.pridetix.geocaching.intro.network.api.search

import com.pridetix.geocaching.intro.search.GeotourResult
import kotlinx.serialization.Serializable

@Serializable
data class OmniSearchGeotour(
    val referenceCode: String,
    val name: String,
    val imageUrl: String,
) : OmniSearchBase() {
    fun toSearchParams(total: Int): GeotourResult {
        return GeotourResult(referenceCode, name, imageUrl, total)
    }
}
