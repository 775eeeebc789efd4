/*
 * Describes an edit to one geocache as a kotlinx-serializable request body: listing fields,
 * optional coordinates and attributes, and image changes split into add, update and delete lists.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

import com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.AttributePostParams
import com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.ImagePostParams
import kotlinx.serialization.Serializable

/**
 * postedCoordinates and geocacheAttributes default to null, and default Json settings leave such
 * defaults out of the output; the three image lists must always be given.
 */
@Serializable
data class EditCacheBody(
    val referenceCode: String,
    val name: String,
    val containerTypeId: Int,
    val postedCoordinates: Coordinate? = null,
    val difficulty: Double,
    val terrain: Double,
    val placedDate: String,
    val description: String,
    val placedBy: String,
    val hint: String,
    val isPremiumOnly: Boolean,
    val geocacheAttributes: List<AttributePostParams>? = null,
    val imagesToAdd: List<ImagePostParams>,
    val imagesToUpdate: List<ImagePostParams>,
    val imagesToDelete: List<String>
)
