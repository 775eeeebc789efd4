/*
 * Serializable body pairing a coordinate string, serialized under the key "coordinate", with a
 * nullable locale code.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ValidateGeocacheCoordinatePostParams(
  @SerialName("coordinate") val coordinateString: String,
  val localeCode: String?
)
