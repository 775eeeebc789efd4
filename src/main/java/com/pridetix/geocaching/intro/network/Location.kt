/*
 * Every field defaults to null, so decoding accepts input lacking any of them.
 */
package com.pridetix.geocaching.intro.network

import kotlinx.serialization.Serializable

@Serializable
data class Location(val homeLocation: HomeCoordinates? = null, val country: String? = null, val stateRegion: String? = null)
