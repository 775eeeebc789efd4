/*
 * Serializable payload for creating a draft.
 */
package com.pridetix.geocaching.intro.network.api.drafts

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The geocache reference is encoded under the key "geocache"; every other property keeps its own
 * name.
 */
@Serializable
data class DraftCreateBody(
  @SerialName("geocache")
  val geocacheReference: GeocacheReference,
  val guid: String,
  val logTypeId: Int,
  val note: String,
  val dateLoggedUtc: String,
  val useFavoritePoint: Boolean
)
