/*
 * Holds one geocache log as decoded by kotlinx.serialization, with its author and attached images
 * as nested types; the classes carry data only and do no checks of their own.
 */
package com.pridetix.geocaching.intro.network.api.geocaches.logs

import com.pridetix.geocaching.intro.network.api.drafts.GeocacheReference
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import kotlinx.serialization.Serializable

/**
 * Only updatedCoordinates and images have defaults, so input missing any other field fails to
 * decode; imageCount is kept as given and never compared with the images list, and text is stored
 * unchanged whatever isTextRot13 says.
 */
@Serializable
data class GeocacheLog(
    val id: Int,
    val referenceCode: String,
    val logOwner: GeocacheLogOwner,
    val geocache: GeocacheReference,
    val usedFavoritePoint: Boolean,
    val text: String,
    val loggedDateUtc: String,
    val guid: String,
    val isTextRot13: Boolean,
    val logTypeId: Int,
    val imageCount: Int,
    val updatedCoordinates: Coordinate? = null,
    val images: List<GeocacheLogImage>? = null
) {

    /**
     * Author of the log; every field is required when decoding.
     */
    @Serializable
    data class GeocacheLogOwner(
        val id: Int,
        val findCount: Int,
        val referenceCode: String,
        val username: String,
        val avatarUrl: String,
        val guid: String,
    )

    /**
     * One attached image; description may be absent and then decodes as null.
     */
    @Serializable
    data class GeocacheLogImage(
        val name: String,
        val description: String? = null,
        val guid: String,
        val url: String,
        val parentReferenceCode: String,
        val orderId: Int,
        val ownerReferenceCode: String
    )
}
