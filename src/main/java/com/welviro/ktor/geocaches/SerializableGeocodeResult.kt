package com.welviro.ktor.geocaches

import kotlinx.serialization.Serializable
import com.pridetix.geocaching.intro.network.api.geocaches.SerializableGeocacheListItem

typealias GeocacheListItem2 = com.pridetix.geocaching.intro.network.api.geocaches.GeocacheListItem2

// One page of the geocache search: the total hit count and the items of this page.
@Serializable
data class SerializableGeocodeResult(
    val total: Int,
    val data: List<SerializableGeocacheListItem>
)
