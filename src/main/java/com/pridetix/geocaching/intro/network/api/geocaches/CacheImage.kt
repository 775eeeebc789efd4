/*
 * Serializable image record where description falls back to an empty string when absent and every
 * other field is required.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

import kotlinx.serialization.Serializable

@Serializable
data class CacheImage(
    val description: String = "",
    val guid: String,
    val name: String,
    val orderId: Int,
    val ownerReferenceCode: String,
    val parentReferenceCode: String,
    val url: String
)
