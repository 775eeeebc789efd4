/*
 * Serializable request body for creating a geocache, nesting attribute and image entries.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import kotlinx.serialization.Serializable

/**
 * Fields defaulting to null may be absent from decoded input; the rest are required.
 */
@Serializable
data class CreateGeocachePostParams(
    val name: String,
    val description: String? = null,
    val hint: String? = null,
    val coordinate: Coordinate,
    val difficulty: Double,
    val terrain: Double,
    val size: Int,
    val isPremiumOnly: Boolean,
    val geocacheAttributes: List<AttributePostParams>? = null,
    val images: List<ImagePostParams>? = null
)
