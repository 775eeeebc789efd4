/*
 * Models a serialized response that wraps a list of image references for a geocache log, each with
 * its name, URL, order and reference codes.
 */
package com.pridetix.geocaching.intro.network.api.geocaches.logs

import kotlinx.serialization.Serializable

@Serializable
data class GeocacheLogImageReferenceResponse(
    val data: List<GeocacheLogImageReferenceData>
) {
    @Serializable
    data class GeocacheLogImageReferenceData(
        val description: String? = "",
        val guid: String,
        val name: String,
        val orderId: Int,
        val ownerReferenceCode: String?,
        val parentReferenceCode: String?,
        val url: String
    )
}
