/*
 * Keeps the device location as a state flow that starts Indeterminate and is changed only by one
 * LocationCallback object, which fragments register and remove through getLocationCallback.
 * Accepted fixes become Location, while a missing fix or lost availability becomes NoLocation.
 */
package com.pridetix.geocaching.intro.location

import androidx.lifecycle.ViewModel
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.pridetix.geocaching.intro.util.toLatLng
import java.util.Objects
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

abstract class LocationViewModel : ViewModel() {

  companion object {}

  sealed class LocationState {
    object Indeterminate : LocationState() {
      override fun toString(): String {
        return "LocationState.Indeterminate"
      }
    }

    object NoLocation : LocationState() {
      override fun toString(): String {
        return "LocationState.NoLocation"
      }
    }

    class Location(val location: android.location.Location) : LocationState() {
      override fun toString(): String {
        return "LocationState.Location(${location.latitude}, ${location.longitude})"
      }

      /**
       * Equality follows the wrapped Location, and MutableStateFlow skips a value equal to its
       * current one, so an equal fix does not emit again.
       */
      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Location) return false

        if (location != other.location) return false

        return true
      }

      override fun hashCode(): Int {
        return location.hashCode()
      }
    }
  }

  private val _state = MutableStateFlow<LocationState>(LocationState.Indeterminate)
  val state: StateFlow<LocationState> = _state

  private val locationCallback =
    object : LocationCallback() {

      // Availability becoming true leaves the state as it is; the next accepted result moves it to
      // Location.
      override fun onLocationAvailability(availability: LocationAvailability) {
        if (!availability.isLocationAvailable) {
          _state.value = LocationState.NoLocation
        }
      }

      override fun onLocationResult(locationResult: LocationResult) {
        val location = locationResult.lastLocation
        Objects.toString(location?.toLatLng())

        // Only fixes more accurate than 50 meters are published
        if (location?.accuracy != null && location.accuracy < 50) {
          _state.value = LocationState.Location(location)
        } else if (location == null) {
          _state.value = LocationState.NoLocation
        }
      }
    }

  /**
   * Returns the same instance every time, which lets removeLocationUpdates match the registration.
   */
  fun getLocationCallback() = locationCallback
}
