/*
 * Serializable response pairing an integer total with a list of cache images.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

import kotlinx.serialization.Serializable

@Serializable
data class CacheImagesResponse(
        val total: Int,
        val data: List<CacheImage>
)
