/*
 * Builds the navigation actions that leave the coordinate collector: one to the map type selection
 * screen and one to the save coordinates screen. Callers use only the companion factories, which
 * return the `NavDirections` interface and hide the private data classes behind it. The navigation
 * library reads `actionId` to choose the action and `arguments` to pass values along. The
 * receiving screen must read each value back under the same string key.
 */
package com.pridetix.geocaching.intro.coordinatecollector.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

/**
 * The private constructor means the class is never instantiated; it serves only as a namespace for
 * the companion factories.
 */
public class CoordinateCollectorDirections private constructor() {
  private data class ToMapTypeSelectionAction(
    public val userIsPremium: Boolean,
    public val source: String?,
  ) : NavDirections {
    public override val actionId: Int get() = R.id.toMapTypeSelectionFragment

    /**
     * Each read builds a new `Bundle`. A null `source` is still stored under its key as a null
     * string.
     */
    public override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("source", this.source)
      result.putBoolean("userIsPremium", this.userIsPremium)
      return result
    }

    /**
     * Replaces the data class's default text with a label named after the destination screen,
     * listing every argument.
     */
    public override fun toString(): String =
        "ToMapTypeSelectionFragment(userIsPremium=$userIsPremium, source=$source)"
  }

  /**
   * `accuracyRatingOrdinal` travels as a plain `Int`, so the receiver gets no type checking on its
   * range.
   */
  private data class ToSaveCoordinatesAction(
    public val latitude: Float,
    public val longitude: Float,
    public val accuracy: Float,
    public val sampleCount: Int,
    public val locationName: String,
    public val dateCollected: String,
    public val accuracyRatingOrdinal: Int,
    public val guid: String,
    public val isSelectingCoordinate: Boolean,
    public val openCoordinatesTabOnSave: Boolean,
    public val locationNotes: String,
  ) : NavDirections {
    public override val actionId: Int get() = R.id.toSaveCoordinatesFragment

    /**
     * Keys must match the names the destination reads back. For example, latitude 47.5f is stored
     * as a Float under "latitude". The order of the puts does not matter, because a `Bundle` is
     * keyed by name.
     */
    public override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("isSelectingCoordinate", this.isSelectingCoordinate)
      result.putBoolean("openCoordinatesTabOnSave", this.openCoordinatesTabOnSave)
      result.putFloat("latitude", this.latitude)
      result.putFloat("longitude", this.longitude)
      result.putFloat("accuracy", this.accuracy)
      result.putInt("sampleCount", this.sampleCount)
      result.putString("locationName", this.locationName)
      result.putString("locationNotes", this.locationNotes)
      result.putString("dateCollected", this.dateCollected)
      result.putInt("accuracyRatingOrdinal", this.accuracyRatingOrdinal)
      result.putString("guid", this.guid)
      return result
    }

    public override fun toString(): String =
        "ToSaveCoordinatesFragment(latitude=$latitude, longitude=$longitude, accuracy=$accuracy, sampleCount=$sampleCount, locationName=$locationName, dateCollected=$dateCollected, accuracyRatingOrdinal=$accuracyRatingOrdinal, guid=$guid, isSelectingCoordinate=$isSelectingCoordinate, openCoordinatesTabOnSave=$openCoordinatesTabOnSave, locationNotes=$locationNotes)"
  }

  public companion object {
    /**
     * Returning the interface type lets the concrete action class stay private.
     */
    public fun createMapTypeSelection(userIsPremium: Boolean, source: String?): NavDirections
        = ToMapTypeSelectionAction(userIsPremium, source)

    /**
     * Arguments are passed by position. Latitude, longitude and accuracy are all Floats, and
     * several fields are Strings, so swapping two of them still compiles and sends wrong values
     * without any error.
     */
    public fun createSaveCoordinates(
      latitude: Float,
      longitude: Float,
      accuracy: Float,
      sampleCount: Int,
      locationName: String,
      dateCollected: String,
      accuracyRatingOrdinal: Int,
      guid: String,
      isSelectingCoordinate: Boolean,
      openCoordinatesTabOnSave: Boolean,
      locationNotes: String,
    ): NavDirections = ToSaveCoordinatesAction(latitude, longitude, accuracy, sampleCount,
        locationName, dateCollected, accuracyRatingOrdinal, guid, isSelectingCoordinate,
        openCoordinatesTabOnSave, locationNotes)
  }
}
