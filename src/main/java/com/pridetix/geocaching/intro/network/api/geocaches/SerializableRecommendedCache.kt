/*
 * Holds a decoded recommended-caches response, which is a total count plus its list items.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

import kotlinx.serialization.Serializable

@Serializable
data class SerializableRecommendedCache(
    val total: Int,
    val data: List<SerializableGeocacheListItem>
)
