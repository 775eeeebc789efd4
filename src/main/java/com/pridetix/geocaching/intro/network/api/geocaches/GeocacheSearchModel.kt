/*
 * Serializable map search response; GeocacheApi reports it as NotFound when the geocaches and
 * adventures lists are both empty.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

import com.pridetix.geocaching.intro.network.api.adventures.AdventureItem
import kotlinx.serialization.Serializable

@Serializable
data class GeocacheSearchModel(
    val geocaches: List<LiteGeocache>,
    val adventures: List<AdventureItem>,
    val coordinates: Coordinate,
)
