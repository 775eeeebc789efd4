package com.pridetix.geocaching.intro.network.api.adventures

import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import kotlinx.serialization.Serializable

/**
 * Only ratingsAverage may be missing from the payload and then decodes as 0.0. Any other absent
 * field fails decoding.
 */
@Serializable
data class AdventureItem(
  val id: String,
  val title: String,
  val deeplink: String,
  val ratingsAverage: Double = 0.0,
  val ratingsTotalCount: Int,
  val location: Coordinate,
  /**
   * True when player owns the adventure
   */
  val isOwned: Boolean,
  /**
   * True when player has completed adventure
   */
  val isComplete: Boolean,
  val stagesTotalCount: Int,
)
