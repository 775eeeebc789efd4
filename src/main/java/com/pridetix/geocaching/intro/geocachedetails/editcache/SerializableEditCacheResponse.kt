package com.pridetix.geocaching.intro.geocachedetails.editcache

import kotlinx.serialization.Serializable

/**
 * Response object for the Edit Cache screen
 */
@Serializable
data class SerializableEditCacheResponse(
    val referenceCode: String,
    val name: String,
    val containerTypeId: Int? = null,
    val difficulty: Double,
    val terrain: Double,
    val placedDate: String? = null,
    val description: String? = null,
    val placedBy: String? = null,
    val hint: String? = null,
    val isPremiumOnly: Boolean? = null
)
