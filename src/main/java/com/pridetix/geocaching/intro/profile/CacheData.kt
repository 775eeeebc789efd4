/*
 * Holds one geocache's display fields: type, code, name, favorite and trackable counts kept as
 * strings, posted coordinate, and archive flags.
 */
package com.pridetix.geocaching.intro.profile

import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate

data class CacheData(
    val type: CacheType,
    val code: String,
    val name: String,
    val favoritePoints: String,
    val trackableCount: String,
    val postedCoordinate: Coordinate,
    val isArchived: Boolean,
    val isDisabled: Boolean
)
