/*
 * Models the response that lists the images attached to a log, with each entry's order, owner and
 * parent reference codes, and its URL.
 */
package com.pridetix.geocaching.intro.network.api.geocaches.logs

import kotlinx.serialization.Serializable

@Serializable
data class GeocacheLogImageReferenceResponse(
    val data: List<GeocacheLogImageReferenceData>
) {

    /**
     * Only description may be left out; when it is absent from the input, it decodes to an empty
     * string.
     */
    @Serializable
    data class GeocacheLogImageReferenceData(
        val description: String? = "",
        val guid: String,
        val name: String,
        val orderId: Int,
        val ownerReferenceCode: String,
        val parentReferenceCode: String,
        val url: String
    )
}
