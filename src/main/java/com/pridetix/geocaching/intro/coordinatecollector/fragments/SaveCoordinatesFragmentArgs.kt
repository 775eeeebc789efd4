/*
 * Holds the navigation arguments of the save-coordinates screen and rebuilds them from a Bundle.
 * fromBundle reads each key in turn. The two flags and locationNotes are optional and have
 * fallbacks. The latitude, longitude, accuracy, sample count, name, date, rating ordinal and guid
 * are required: a missing key raises IllegalArgumentException, and so does a string key that is
 * present but null. The fragment's navArgs delegate yields this object, which feeds the view model
 * and the routing after a save.
 */
package com.pridetix.geocaching.intro.coordinatecollector.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * fromBundle passes values by position, so reordering these parameters could silently swap
 * same-typed values, such as the three Floats or the String fields, without a compile error.
 */
data class SaveCoordinatesFragmentArgs(
    val latitude: Float,
    val longitude: Float,
    val accuracy: Float,
    val sampleCount: Int,
    val locationName: String,
    val dateCollected: String,
    val accuracyRatingOrdinal: Int,
    val guid: String,
    val isSelectingCoordinate: Boolean,
    val openCoordinatesTabOnSave: Boolean,
    val locationNotes: String

) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SaveCoordinatesFragmentArgs {
            // Set before any read, so the bundle unparcels its contents with this class's loader.
            bundle.classLoader = SaveCoordinatesFragmentArgs::class.java.classLoader
            val __co_isSelectingCoordinate : Boolean
          // An absent key means false; a present key is read with getBoolean.
          if (bundle.containsKey("isSelectingCoordinate")) {
            __co_isSelectingCoordinate = bundle.getBoolean("isSelectingCoordinate")
          } else {
            __co_isSelectingCoordinate = false
          }
          val __co_openCoordinatesTabOnSave : Boolean
          if (bundle.containsKey("openCoordinatesTabOnSave")) {
            __co_openCoordinatesTabOnSave = bundle.getBoolean("openCoordinatesTabOnSave")
          } else {
            __co_openCoordinatesTabOnSave = false
          }
        // Required: no fallback exists, so a bundle without "latitude" stops construction with
        // IllegalArgumentException.
        val __co_latitude : Float
          if (bundle.containsKey("latitude")) {
            __co_latitude = bundle.getFloat("latitude")
          } else {
            throw java.lang.IllegalArgumentException("Required argument \"latitude\" is missing and does not have an android:defaultValue")
          }
        val __co_longitude : Float
          if (bundle.containsKey("longitude")) {
            __co_longitude = bundle.getFloat("longitude")
          } else {
            throw java.lang.IllegalArgumentException("Required argument \"longitude\" is missing and does not have an android:defaultValue")
          }
        val __co_accuracy : Float
          if (bundle.containsKey("accuracy")) {
            __co_accuracy = bundle.getFloat("accuracy")
          } else {
            throw java.lang.IllegalArgumentException("Required argument \"accuracy\" is missing and does not have an android:defaultValue")
          }
        val __co_sampleCount : Int
          if (bundle.containsKey("sampleCount")) {
            __co_sampleCount = bundle.getInt("sampleCount")
          } else {
            throw java.lang.IllegalArgumentException("Required argument \"sampleCount\" is missing and does not have an android:defaultValue")
          }
        // Typed nullable because getString can yield null when the key exists but holds a null
        // value, which is then rejected below.
        val __co_locationName : String?
          if (bundle.containsKey("locationName")) {
            __co_locationName = bundle.getString("locationName")
            if (__co_locationName == null) {
              throw java.lang.IllegalArgumentException("Argument \"locationName\" is marked as non-null but was passed a null value.")
            }
          } else {
            throw java.lang.IllegalArgumentException("Required argument \"locationName\" is missing and does not have an android:defaultValue")
          }
            // Unlike the other strings, a missing locationNotes falls back to an empty string, but
            // an explicit null still throws.
            val __co_locationNotes : String?
            if (bundle.containsKey("locationNotes")) {
                __co_locationNotes = bundle.getString("locationNotes")
                if (__co_locationNotes == null) {
                    throw java.lang.IllegalArgumentException("Argument \"locationNotes\" is marked as non-null but was passed a null value.")
                }
            } else {
                __co_locationNotes = ""
            }
        val __co_dateCollected : String?
          if (bundle.containsKey("dateCollected")) {
            __co_dateCollected = bundle.getString("dateCollected")
            if (__co_dateCollected == null) {
              throw java.lang.IllegalArgumentException("Argument \"dateCollected\" is marked as non-null but was passed a null value.")
            }
          } else {
            throw java.lang.IllegalArgumentException("Required argument \"dateCollected\" is missing and does not have an android:defaultValue")
          }
        // Any Int passes here, because no range check is applied to the ordinal.
        val __co_accuracyRatingOrdinal : Int
          if (bundle.containsKey("accuracyRatingOrdinal")) {
            __co_accuracyRatingOrdinal = bundle.getInt("accuracyRatingOrdinal")
          } else {
            throw java.lang.IllegalArgumentException("Required argument \"accuracyRatingOrdinal\" is missing and does not have an android:defaultValue")
          }
        val __co_guid : String?
          if (bundle.containsKey("guid")) {
            __co_guid = bundle.getString("guid")
            if (__co_guid == null) {
              throw java.lang.IllegalArgumentException("Argument \"guid\" is marked as non-null but was passed a null value.")
            }
          } else {
            throw java.lang.IllegalArgumentException("Required argument \"guid\" is missing and does not have an android:defaultValue")
          }
          // Example: a bundle with every required key but no flags and no "locationNotes" gives
          // isSelectingCoordinate = false, openCoordinatesTabOnSave = false and empty notes. Keys
          // are read in a different order than the constructor takes them, so when several are
          // missing, the error names the first one in read order, with latitude first.
          return SaveCoordinatesFragmentArgs(__co_latitude, __co_longitude, __co_accuracy,
              __co_sampleCount, __co_locationName, __co_dateCollected, __co_accuracyRatingOrdinal,
              __co_guid, __co_isSelectingCoordinate, __co_openCoordinatesTabOnSave, __co_locationNotes)
        }
    }
}
