/*
 * Serializable profile location whose fields all default to null when missing.
 */
package com.pridetix.geocaching.intro.network.api.profile

import kotlinx.serialization.Serializable

@Serializable
data class Location (
  val homeLocation: HomeCoordinates? = null,
  val country: String? = null,
  val stateRegion: String? = null,
)
