/*
 * Models one geocache entry of a list response as kotlinx.serialization data classes, with nested
 * types for its state flags, owner, coordinates, type and container ids, and tour info.
 */
package com.pridetix.geocaching.intro.network.api.lists

import com.pridetix.geocaching.intro.network.api.geocaches.DigitalTreasureSummary
import com.pridetix.geocaching.intro.network.api.geocaches.SerializableGeocacheCallerSpecificData
import kotlinx.serialization.Serializable
import java.util.ArrayList

/**
 * Only geoTourInfo and treasureInfo have defaults, so they alone may be absent from the payload;
 * any other missing field makes decoding fail.
 */
@Serializable
data class GeocacheListItem(
  val referenceCode: String,
  val name: String,
  val difficulty: Double,
  val terrain: Double,
  val favoritePoints: Int,
  val trackableCount: Int,
  val placedDate: String,
  val placedBy: String?,
  val type: Type,
  val containerType: ContainerType,
  val callerSpecific: SerializableGeocacheCallerSpecificData,
  val state: State,
  val postedCoordinates: Coordinates,
  val owner: Owner,
  val geoTourInfo: GeoTourInfo? = null,
  val treasureInfo: ArrayList<DigitalTreasureSummary>? = null
) {
  /**
   * Every flag defaults to false, so a flag missing from the payload reads as false.
   */
  @Serializable
  data class State(
    val isArchived: Boolean = false,
    val isPremiumOnly: Boolean = false,
    val isPublished: Boolean = false,
    val isAvailable: Boolean = false,
    val isLocked: Boolean = false,
    val isRecommended: Boolean = false,
    val isHighlyFavorited: Boolean = false
  )

  /**
   * All four owner fields are required and non-null.
   */
  @Serializable
  data class Owner(val guid: String, val code: String, val userName: String, val avatarUrl: String)

  @Serializable
  data class Coordinates(val latitude: Double, val longitude: Double)

  /**
   * Only the numeric id is kept.
   */
  @Serializable
  data class ContainerType(val id: Int)

  @Serializable
  data class Type(val id: Int)

  @Serializable
  data class GeoTourInfo(
    val referenceCode: String,
    val urlName: String,
    val name: String
  )
}
