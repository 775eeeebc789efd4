/*
 * Serializable response holding only the reference code of a created geocache.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import kotlinx.serialization.Serializable

@Serializable
data class CreateGeocacheResponse(
    val referenceCode: String
)
