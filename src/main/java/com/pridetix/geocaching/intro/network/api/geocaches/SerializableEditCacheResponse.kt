/*
 * Models a cache-edit response that is decoded with kotlinx.serialization.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

import kotlinx.serialization.Serializable

/**
 * When decoding, referenceCode, name, difficulty and terrain must be present; any other field may
 * be missing and is then null.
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
