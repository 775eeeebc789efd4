/*
 * Serializable image record: guid and orderId must be present when decoding, while every other
 * field falls back to null.
 */
package com.pridetix.geocaching.intro.network.api.lists

import kotlinx.serialization.Serializable

@Serializable
data class SerializableImage(
    val name: String? = null,
    val description: String? = null,
    val guid: String,
    val url: String? = null,
    val parentReferenceCode: String? = null,
    val orderId: Int,
    val ownerReferenceCode: String? = null
)
