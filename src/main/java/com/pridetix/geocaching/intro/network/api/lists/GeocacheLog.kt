/*
 * Serializable model of one geocache log that nests its owner and geocache reference. Properties
 * with defaults may be absent from decoded input, while referenceCode, logOwner, geocache and
 * loggedDateUtc are required.
 */
package com.pridetix.geocaching.intro.network.api.lists

import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLog.GeocacheLogImage
import kotlinx.serialization.Serializable

/**
 * The images list reuses the image type nested in the geocaches.logs GeocacheLog, which is a
 * different class from this same-named one.
 */
@Serializable
data class GeocacheLog(
    val id: Int = 0,
    val referenceCode: String,
    val logOwner: GeocacheLogOwner,
    val geocache: GeocacheReference,
    val usedFavoritePoint: Boolean = false,
    val text: String = "",
    val loggedDateUtc: String,
    val guid: String? = null,
    val isTextRot13: Boolean = false,
    val logTypeId: Int = 0,
    val imageCount: Int = 0,
    val updatedCoordinates: Coordinate? = null,
    val images: List<GeocacheLogImage> = emptyList(),
)
